package com.solmetia.redquanta.models.IndiaProfile;

/**
 * Income bands of the last job and the chosen band id as text; null when nothing is chosen.
 */
public class LastIncome extends ChoiceAnswer {
}
