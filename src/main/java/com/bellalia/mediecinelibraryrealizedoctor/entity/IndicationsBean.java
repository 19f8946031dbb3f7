package com.bellalia.mediecinelibraryrealizedoctor.entity;

import java.io.Serializable;

/**
 * An indication of a drug, as the drug library lists it in DrugData.indicationsList.
 */
public class IndicationsBean implements Serializable {
}
