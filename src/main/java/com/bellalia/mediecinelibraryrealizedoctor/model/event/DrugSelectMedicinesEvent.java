package com.bellalia.mediecinelibraryrealizedoctor.model.event;

public class DrugSelectMedicinesEvent {
}
