package com.belravel.common.android.onboarding.interfaces;

import com.belravel.common.android.onboarding.OnboardingPage;

/**
 * The app's onboarding pages.
 */
public interface OnboardingConfig {

    /** Whether there are pages the user has not been shown yet. */
    boolean hasOnBoardingPagesToShow();

    /**
     * Whether any page asks for the given action.
     */
    boolean hasPage(OnboardingPage.PageActionType type);
}
