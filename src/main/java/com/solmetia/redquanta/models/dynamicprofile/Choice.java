package com.solmetia.redquanta.models.dynamicprofile;

/**
 * One selectable option of a dynamic-profile spinner. toString() is the spinner label, as in
 * IndiaProfile.Choice.
 */
public class Choice extends com.solmetia.redquanta.models.Choice {

    @Override
    public String toString() {
        // When name is null or empty this falls back to value, which may itself be null.
        if (getName() != null && getName().length() != 0)
            return getName();
        else
            return getValue();
    }

}
