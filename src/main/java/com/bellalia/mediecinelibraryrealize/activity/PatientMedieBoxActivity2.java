package com.bellalia.mediecinelibraryrealize.activity;

public class PatientMedieBoxActivity2 {
}
