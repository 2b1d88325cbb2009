package com.solmetia.redquanta.models.IndiaProfile;

/**
 * Laptop brand options shown when a laptop is owned; the answer is the chosen id as text.
 */
public class LaptopBrand extends ChoiceAnswer {
}
