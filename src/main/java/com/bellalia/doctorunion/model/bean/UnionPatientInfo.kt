/*
 * Carries one union patient's details and lets Android pass it between components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.bellalia.doctorunion.model.bean

import android.os.Parcel
import android.os.Parcelable

class UnionPatientInfo() : Parcelable {
    var age: String = ""
    var id: String? = null
    var labels: List<String?>? = null
    var name: String? = null
    var remark: String? = null
    var sex = 0
    var authId: String? = null
    var authStatus = 0
    var expirationTime: Long = 0
    var headPicFileName: String? = null
    var memberStatus = 0
    var relatedType = 0
    var telephone: String? = null
    var payCount: String = "0"
    var userId: String = ""

    /**
     * Parcel values carry no names, so each read must match the write at the same position in
     * writeToParcel; swapping the first two reads would put authId into age.
     */
    constructor(parcel: Parcel) : this() {
        age = parcel.readString()
        authId = parcel.readString()
        authStatus = parcel.readInt()
        expirationTime = parcel.readLong()
        headPicFileName = parcel.readString()
        id = parcel.readString()
        memberStatus = parcel.readInt()
        name = parcel.readString()
        payCount = parcel.readString()
        relatedType = parcel.readInt()
        remark = parcel.readString()
        sex = parcel.readInt()
        telephone = parcel.readString()
        userId = parcel.readString()
        // labels is read last, as it was written, and comes back as an ArrayList of strings.
        labels = parcel.createStringArrayList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(age)
        parcel.writeString(authId)
        parcel.writeInt(authStatus)
        parcel.writeLong(expirationTime)
        parcel.writeString(headPicFileName)
        parcel.writeString(id)
        parcel.writeInt(memberStatus)
        parcel.writeString(name)
        parcel.writeString(payCount)
        parcel.writeInt(relatedType)
        parcel.writeString(remark)
        parcel.writeInt(sex)
        parcel.writeString(telephone)
        parcel.writeString(userId)
        parcel.writeStringList(labels)
    }

    /**
     * Returning 0 reports that no file descriptors are among the written values.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this object named CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UnionPatientInfo> {
        override fun createFromParcel(parcel: Parcel): UnionPatientInfo {
            return UnionPatientInfo(parcel)
        }

        override fun newArray(size: Int): Array<UnionPatientInfo?> {
            return arrayOfNulls(size)
        }
    }

}
