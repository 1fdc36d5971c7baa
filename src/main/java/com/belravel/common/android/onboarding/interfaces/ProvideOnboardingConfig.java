package com.belravel.common.android.onboarding.interfaces;

/**
 * An application that has an onboarding.
 */
public interface ProvideOnboardingConfig {

    /**
     * Returns the application's onboarding config; callers depend on the interface, not on a
     * manager.
     */
    OnboardingConfig provideInstance();
}
