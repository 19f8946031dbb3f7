package com.bellalia.mediecinelibraryrealize.http.action;

public class MediecPatientAction {
}
