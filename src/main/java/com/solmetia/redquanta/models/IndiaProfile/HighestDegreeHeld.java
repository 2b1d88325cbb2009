package com.solmetia.redquanta.models.IndiaProfile;

/**
 * Degree options and the chosen degree id as text; null when nothing is chosen.
 */
public class HighestDegreeHeld extends ChoiceAnswer {
}
