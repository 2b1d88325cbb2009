package com.solmetia.redquanta.models.IndiaProfile;

/**
 * Home maker radio choices and the chosen id. The first choice carries the previous-job details
 * (homeMakerDetails).
 */
public class HomeMakerStatus extends MaritalStatus {
}
