package com.solmetia.redquanta.models.IndiaProfile;

/**
 * Family income bands and the chosen band id as text; null when nothing is chosen.
 */
public class FamilyIncome extends ChoiceAnswer {
}
