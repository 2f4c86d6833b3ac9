/*
 * Holds the map-type screen's back button and four selectable rows with their radio buttons,
 * passed in by the caller. Nothing here groups the radios or keeps only one checked; callers
 * handle that.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Holds the views of the activity_map_type layout: the back button, the four map-type rows and
 * their radio buttons.
 */
public final class MapTypeBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final LinearLayout defaultMapLayout;

  @NonNull
  public final LinearLayout hybridMapLayout;

  @NonNull
  public final LinearLayout satelliteMapLayout;

  @NonNull
  public final LinearLayout terrainMapLayout;

  @NonNull
  public final RadioButton defaultMapRadio;

  @NonNull
  public final RadioButton hybridMapRadio;

  @NonNull
  public final RadioButton satelliteMapRadio;

  @NonNull
  public final RadioButton terrainMapRadio;

  /**
   * Both groups follow the same order, default, hybrid, satellite, terrain, so the row at position
   * i pairs with the radio at position i+4. For example, satelliteMapLayout is the third layout
   * and satelliteMapRadio the third radio. Swapping same-typed arguments compiles but mismatches
   * rows and radios.
   */
  public MapTypeBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView backButton,
      @NonNull LinearLayout defaultMapLayout, @NonNull LinearLayout hybridMapLayout,
      @NonNull LinearLayout satelliteMapLayout, @NonNull LinearLayout terrainMapLayout,
      @NonNull RadioButton defaultMapRadio, @NonNull RadioButton hybridMapRadio,
      @NonNull RadioButton satelliteMapRadio, @NonNull RadioButton terrainMapRadio) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.defaultMapLayout = defaultMapLayout;
    this.hybridMapLayout = hybridMapLayout;
    this.satelliteMapLayout = satelliteMapLayout;
    this.terrainMapLayout = terrainMapLayout;
    this.defaultMapRadio = defaultMapRadio;
    this.hybridMapRadio = hybridMapRadio;
    this.satelliteMapRadio = satelliteMapRadio;
    this.terrainMapRadio = terrainMapRadio;
  }
}
