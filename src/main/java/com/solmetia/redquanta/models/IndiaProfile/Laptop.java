package com.solmetia.redquanta.models.IndiaProfile;

/**
 * Whether a laptop is owned: yes/no choices and the chosen id (1 means owned). The first choice
 * carries laptopBrand.
 */
public class Laptop extends Area {
}
