package com.solmetia.redquanta.models.IndiaProfile;

/**
 * Car type options shown when a four wheeler is owned; the answer is the chosen id as text.
 */
public class CarType extends ChoiceAnswer {
}
