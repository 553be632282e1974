/*
 * Concrete binding for the login layout. It looks up the four views by id and registers itself as
 * the root's binding. Its binding hooks are all no-ops, because the layout declares no variables
 * or observed fields.
 */
package com.drarerex.organization.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.drarerex.organization.R;

/** activity_login has no variables: the binding only holds its views. */
public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    public ActivityLoginBindingImpl(DataBindingComponent component, View root) {
        super(component, root, root.findViewById(R.id.login_button),
                root.findViewById(R.id.phone_input),
                root.findViewById(R.id.password_input),
                root.findViewById(R.id.icon_text));
        // Clears the tag the layout carried, before setRootTag stores this binding on the root
        // view.
        root.setTag(null);
        setRootTag(root);
        // requestRebind only schedules executeBindings, which does nothing here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused, since the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
