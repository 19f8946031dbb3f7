package com.bellalia.mediecinelibraryrealize.activity;

/**
 * The user's own medicine box: the drug lists kept for the user's patients.
 */
public class PatientMedieBoxActivity2 extends CollectionMedieActivity {
}
