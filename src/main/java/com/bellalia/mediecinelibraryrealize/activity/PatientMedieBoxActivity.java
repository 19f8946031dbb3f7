package com.bellalia.mediecinelibraryrealize.activity;

/**
 * A patient's medicine box ("id"): the drug lists kept for the patient.
 */
public class PatientMedieBoxActivity extends CollectionMedieActivity {
}
