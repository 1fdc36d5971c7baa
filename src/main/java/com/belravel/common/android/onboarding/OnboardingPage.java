package com.belravel.common.android.onboarding;

import com.belravel.common.android.xml.Node;

/**
 * A page of the onboarding: &lt;Page Type="LOCATION|PUSH|GIMBAL|INFO" Title="..." Text="..."/&gt;.
 * Its action type says what the page asks of the user.
 */
public class OnboardingPage {

    public enum PageActionType { INFO, LOCATION, PUSH, GIMBAL }

    public final PageActionType type;
    public final String title;
    public final String text;

    public OnboardingPage(Node node) {
        // valueOf needs one of the four names exactly, case included; any other Type, or none,
        // throws.
        type = PageActionType.valueOf(node.getAttributeWithName("Type"));
        title = node.getAttributeWithName("Title");
        text = node.getAttributeWithName("Text");
    }
}
