package app.ui

/** The host of the onboarding pager, under the name the onboarding pages call it by. */
typealias OnboardingActivity = com.jalravia.mytracker.activity.IntroActivity
