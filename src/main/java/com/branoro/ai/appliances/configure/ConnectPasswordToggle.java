package com.branoro.ai.appliances.configure;

/**
 * The eye button of the connect step's password field.
 */
class ConnectPasswordToggle extends PasswordToggle {
    ConnectPasswordToggle(ConnectViewManager manager) {
        super(manager);
    }
}
