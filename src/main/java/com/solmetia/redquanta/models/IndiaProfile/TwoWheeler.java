package com.solmetia.redquanta.models.IndiaProfile;

/**
 * Whether a two wheeler is owned: yes/no choices and the chosen id (1 means owned). The first choice
 * carries bikeBrand.
 */
public class TwoWheeler extends Area {
}
