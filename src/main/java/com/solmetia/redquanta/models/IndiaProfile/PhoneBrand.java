package com.solmetia.redquanta.models.IndiaProfile;

/**
 * Phone brand options shown when a smart phone is owned; the answer is the chosen id as text.
 */
public class PhoneBrand extends ChoiceAnswer {
}
