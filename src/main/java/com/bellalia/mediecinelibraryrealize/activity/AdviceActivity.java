package com.bellalia.mediecinelibraryrealize.activity;

/**
 * The doctor's drug advice for a patient: the drug list ("recipe_id", "name") with its drugs,
 * shops and reminders.
 */
public class AdviceActivity extends MediecDetialActivity {
}
