package com.solmetia.redquanta.models.IndiaProfile;

/**
 * Whether a four wheeler is owned: yes/no choices and the chosen id (1 means owned). The first choice
 * carries carType and the RC fields.
 */
public class FourWheeler extends Area {
}
