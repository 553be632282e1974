/*
 * Abstract binding for the login layout. It exposes the four views found in the inflated root as
 * public final fields, so callers reach them without findViewById.
 */
package com.drarerex.organization.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** The binding of layout/activity_login, as the data-binding compiler writes it. */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    public final Button loginButton;
    public final EditText phoneInput;
    public final EditText passwordInput;
    public final TextView iconText;

    protected ActivityLoginBinding(DataBindingComponent component, View root, Button loginButton,
                                   EditText phoneInput, EditText passwordInput, TextView iconText) {
        // The 0 is the count of observable local fields: this layout tracks none.
        super(component, root, 0);
        this.loginButton = loginButton;
        this.phoneInput = phoneInput;
        this.passwordInput = passwordInput;
        this.iconText = iconText;
    }
}
