package app.slider

/** The value a slider has reached. */
class SliderEvent(val value: Float?)
