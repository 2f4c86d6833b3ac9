/*
 * Stand-in for the App Check token result of Firebase (not served here): a token, or the
 * error met while getting one.
 */
package appcheck;

public class TokenResult {
    public final String token;
    public final Exception error;

    public TokenResult(String token, Exception error) {
        this.token = token;
        this.error = error;
    }
}
