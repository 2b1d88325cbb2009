/*
 * Callback contract through which one User object is delivered to whatever implements it.
 */
package com.solmetia.redquanta.interfaces;

import com.solmetia.redquanta.models.User;

public interface UserInterface {
    void getUser(User user);
}
