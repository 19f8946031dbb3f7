/*
 * Declares the model side of the PatientMoreUnion contract and adds no members beyond BaseModel.
 */
package com.bellalia.patientcircle.model;

import com.bellalia.common.model.BaseModel;
import com.bellalia.patientcircle.contract.PatientMoreUnionContract;

public class PatientMoreUnionModel extends BaseModel implements PatientMoreUnionContract.IModel{

}
