/*
 * The constructor copies the host and resolves an unset port from the builder. It stores the
 * builder's rendered string as the url, and equality and hashing rest on that string alone.
 */
package app.http;

/**
 * A URL made of a scheme, a host and a port; the port defaults to the scheme's
 * standard port when not set.
 */
public final class HttpUrl {
    public final String host;

    public final int port;

    public final String url;

    /**
     * A builder port of -1 means unset. It becomes 80 for http and 443 for https, and stays -1 for
     * any other scheme.
     */
    public HttpUrl(Builder builder) {
        String scheme = builder.scheme;
        this.host = builder.host;
        int port = builder.port;

        if (port == -1) {
            if (scheme.equals("http")) {
                port = 80;
            } else if (scheme.equals("https")) {
                port = 443;
            } else {
                port = -1;
            }
        }
        this.port = port;

        // The stored url leaves out the port when it equals the scheme default, so an http URL on
        // port 80 and one on port -1 compare equal.
        this.url = builder.toString();
    }

    /**
     * For example, '7' gives 7, 'b' gives 11 and 'F' gives 15; any non-hex character gives -1.
     */
    public static int hexDigitValue(char c) {
        if (c >= '0' && c <= '9') return c - '0';
        if (c >= 'a' && c <= 'f') return 10 + c - 'a';
        if (c >= 'A' && c <= 'F') return 10 + c - 'A';
        return -1;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof HttpUrl && ((HttpUrl) o).url.equals(url);
    }

    @Override
    public final int hashCode() {
        return url.hashCode();
    }

    @Override
    public final String toString() {
        return url;
    }

    public static final class Builder {
        public String scheme;
        public String host;
        public int port;

        @Override
        public final String toString() {
            StringBuilder result = new StringBuilder();
            result.append(scheme);
            result.append("://");

            // Any colon in the host is taken to mean an IPv6 literal, which must be wrapped in
            // brackets so its colons are not read as the port separator.
            if (host.indexOf(':') != -1) {
                // Host is an IPv6 address.
                result.append('[');
                result.append(host);
                result.append(']');
            } else {
                result.append(host);
            }

            int effectivePort = port;
            if (effectivePort == -1) {
                String scheme = this.scheme;
                if (scheme.equals("http")) {
                    effectivePort = 80;
                } else if (scheme.equals("https")) {
                    effectivePort = 443;
                } else {
                    effectivePort = -1;
                }
            }


            String scheme = this.scheme;
            int defaultPor = -1;
            if (scheme.equals("http")) {
                defaultPor = 80;
            } else if (scheme.equals("https")) {
                defaultPor = 443;
            }

            if (effectivePort != defaultPor) {
                result.append(':');
                result.append(effectivePort);
            }


            return result.toString();
        }
    }
}
