package com.branoro.ai.appliances.configure;

/**
 * The eye button of the configure step's password field.
 */
class ConfigurePasswordToggle extends PasswordToggle {
    ConfigurePasswordToggle(ConfigureViewManager manager) {
        super(manager);
    }
}
