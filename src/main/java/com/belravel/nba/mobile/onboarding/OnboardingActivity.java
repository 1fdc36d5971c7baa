package com.belravel.nba.mobile.onboarding;

import android.content.Context;
import android.content.Intent;

import com.belravel.nba.mobile.onboarding.modern.ModernOnboardingActivity;

/**
 * The onboarding of the apps that don't provide their own.
 */
public class OnboardingActivity extends ModernOnboardingActivity {

    public static Intent createIntent(Context context) {
        // Opens this class, not ModernOnboardingActivity, even though it inherits from it.
        return new Intent(context, OnboardingActivity.class);
    }
}
