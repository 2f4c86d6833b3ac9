package app.slider

/** Told when a radius slider drag starts, at each value it passes, and when it ends. */
interface SliderChangeListener {
    fun onStartTracking()

    fun onValueChanged(event: SliderEvent?)

    fun onStopTracking()
}
