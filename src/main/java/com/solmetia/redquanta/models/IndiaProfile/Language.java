package com.solmetia.redquanta.models.IndiaProfile;

/**
 * Spoken-language options and the chosen ids as one comma-separated text such as "3,7" (empty when
 * none). Callers insert a placeholder at index 0, so choices must stay a mutable list.
 */
public class Language extends ChoiceAnswer {
}
