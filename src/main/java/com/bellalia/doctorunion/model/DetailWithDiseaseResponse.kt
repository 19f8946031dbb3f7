/*
 * Response bean for one order's detail together with its disease record, extending BaseResponse
 * with a nullable data wrapper. The nesting follows the payload: the order wrapper holds patient
 * info and a disease record, and the disease record holds diagnosis data, drugs and auth info.
 * Every field is a var with a default, so each class has a no-arg constructor and absent values
 * read as null or 0.
 */
package com.bellalia.doctorunion.model

import com.bellalia.common.http.BaseResponse

class DetailWithDiseaseResponse : BaseResponse() {
    /**
     * This is null whenever the response carries no data, so callers must null-check it before
     * reading order fields.
     */
    var data: DetailWithDiseaseWrapper? = null

    class DetailWithDiseaseWrapper {

        var id: String? = null
        var userId: String? = null
        var unionId: String? = null
        var orderType: Int = 0
        var packId: String? = null
        var doctorId: String? = null
        var needPay: Int = 0
        var payType: Int = 0
        /**
         * These timestamps default to 0L, so a zero value cannot be told apart from a missing one.
         */
        var payTime: Long = 0L
        var cancelTime: Long = 0L
        var finishTime: Long = 0L
        var refundTime: Long = 0L
        var refundRemark: String? = null
        /**
         * Money fields such as price, payment, couponPrice and totalAmount are Int, so they can
         * only hold whole numbers.
         */
        var price: Int = 0
        var qty: Int = 0
        var duration: Int = 0
        var payment: Int = 0
        var payNo: String? = null
        var patientId: String? = null
        /**
         * This fully qualified type is the nested PatientInfo class declared below.
         */
        var patientInfo: DetailWithDiseaseResponse.DetailWithDiseaseWrapper.PatientInfo? = null
        var createTime: Long = 0L
        var merchant: String? = null
        var status: Int = 0
        var illCaseId: String? = null
        var couponPrice: Int = 0
        var totalAmount: Int = 0
        var payStatus: Int = 0
        var couponRecordId: String? = null
        var number: String? = null
        var thumbnail: String? = null
        var couponType: Int = 0
        var description: String? = null
        var healthybean: Int = 0
        var deduction: Int = 0
        var remark: String? = null
        var imGroupId: String? = null
        var merchantType: Int = 0
        var mode: Int = 0
        var goodsUnit: String? = null
        var askTimes: Int = 0
        var helpTimes: Int = 0
        var userName: String? = null
        /**
         * The disease record is nullable even when the order itself is present.
         */
        var orderDiseaseVO: DetailWithDisease? = null

        class PatientInfo {
            var id: String? = null
            var userId: String? = null
            var relatedType: Int = 0
            var name: String? = null
            var sex: Int = 0
            /**
             * Age is a String here, unlike the Int fields beside it.
             */
            var age: String? = null
            var idType: Int = 0
            var idNum: String? = null
            var telephone: String? = null
            var headPic: String? = null
            var area: String? = null
        }

        class DetailWithDisease {
            var orderId: String? = null
            var patientId: String? = null
            var illCaseId: String? = null
            var diseaseName: String? = null
            /**
             * The needed drugs reuse DrugGoodsBean, so they share one item shape with
             * DrugBean.drugGoods. This list is read-only, while drugGoods is mutable.
             */
            var needDrugs: List<DiseaseInfoBean.DrugBean.DrugGoodsBean>? = null
            var diseaseInfo: DiseaseInfoBean? = null
            var illDesc: String? = null
            var addDrugReason: String? = null
            var orderType: Int = 0
            var createTime: Long = 0L
            var authInfo : AuthInfoBean? = null

            class AuthInfoBean {
                var name: String? = null
                var idType: Int = 0
                var idNum: String? = null
                var message: String? = null
            }


            class DiseaseInfoBean {
                var drug: DrugBean? = null
                /**
                 * This flag is an Int rather than a Boolean, and it defaults to 0 when absent.
                 */
                var hasGoToHospital: Int = 0
                var diagnosisSituation: String? = null
                var helpContent: String? = null
                var illTime: String? = null
                /**
                 * A null image list and an empty one are different states, so callers must handle
                 * both.
                 */
                var illImages: List<String>? = null

                class DrugBean {

                    /**
                     * These lists are mutable, so code holding this bean can change them in place.
                     */
                    var drugGoods: MutableList<DrugGoodsBean>? = null
                    var drugCase: String? = null
                    var drugCaseImages: MutableList<String>? = null

                    class DrugGoodsBean {
                        var drugId: String? = null
                        var drugName: String? = null
                        var drugImageUrl: String? = null
                        /**
                         * The count defaults to 0 when the payload omits it.
                         */
                        var drugCount: Int = 0
                        var packSpecification: String? = null
                        var specification: String? = null
                        var manufacturer: String? = null
                        var title: String? = null

                    }
                }
            }
        }
    }
}
