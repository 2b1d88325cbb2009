package com.solmetia.redquanta.models.IndiaProfile;

/**
 * Own annual income bands and the chosen band id as text; null when nothing is chosen.
 */
public class AnnualIncome extends ChoiceAnswer {
}
