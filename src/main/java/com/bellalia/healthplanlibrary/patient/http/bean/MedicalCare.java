/*
 * Holds only a recipe id as a string, which stays null until set.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

public class MedicalCare implements Serializable {
    private String recipeId;

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }
}
