package com.belravel.nba.mobile.accounts.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The configuration of the sign-on screens: each step's texts, fields and buttons.
 */
public class SSOConfigData {

    /**
     * Serializable so it can travel as YCLoginActivity's EXTRA_CONFIG extra. Every field type must
     * stay serializable.
     */
    public static class WorkflowStepConfig implements Serializable {
        public String description;
        /** Fields by name ("account", "password"); fieldList gives them in order when the map lacks them. */
        public Map<String, FormField> fields = new HashMap<>();
        public List<FormField> fieldList = new ArrayList<>();
        /** Buttons by name ("login", "forgot"). */
        public Map<String, ButtonConfig> buttons = new HashMap<>();
        /**
         * False by default, so the forgot button shows unless the config hides it.
         */
        public boolean hideForgotButton;
    }

    public static class FormField implements Serializable {
        public String hint;
    }

    public static class ButtonConfig implements Serializable {
        public String title;
    }
}
