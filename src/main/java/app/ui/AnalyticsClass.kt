package app.ui

/** The analytics event logger, under the name the onboarding pages call it by. */
typealias AnalyticsClass = androidx.fragment.app.m_2
