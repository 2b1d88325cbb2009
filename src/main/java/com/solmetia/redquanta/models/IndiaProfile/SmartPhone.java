package com.solmetia.redquanta.models.IndiaProfile;

/**
 * Whether a smart phone is owned: yes/no choices and the chosen id (1 means owned). The first choice
 * carries phoneBrand.
 */
public class SmartPhone extends Area {
}
