package com.solmetia.redquanta.models.IndiaProfile;

/**
 * Nested options of a choice (for example children under a marital status), parsed from the choice's
 * sub_section object. The answer is the chosen id as text and must be present when choices are.
 */
public class SubSectionChoice extends ChoiceAnswer {
}
