package com.solmetia.redquanta.models.IndiaProfile;

/**
 * Bike brand options shown when a two wheeler is owned; the answer is the chosen id as text.
 */
public class BikeBrand extends ChoiceAnswer {
}
