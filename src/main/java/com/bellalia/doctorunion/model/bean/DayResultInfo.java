/*
 * Holds one day's questionnaire result: a title, a suggestion text, a score kept as a String, the
 * submit time and the list of answered questions. In the sample, each question carries its title,
 * the answer content and the ids of both the question and the chosen answer.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class DayResultInfo extends BaseModel{

    /**
     * title : 多练习的话跑得更快哟
     * suggestion : “继续加油，超越自己”，多去练习和训练，可以达到跑步更轻松的效果。良好的睡眠对于跑步是必要的潜在修炼，有助于你的体力恢复以更好的进行跑步，保持心率在理想的运动心率范围内跑步，循序渐进，尤其是跑步新手，以保持良好的跑步状态。蛋白质的摄入可以达到减脂增肌的目的，跑步同时也是一种减肥的很好方法。
     * score : 75
     * questions : [{"questionTitle":"锻炼前的清晨心跳速度是多少？","answerContent":"次/分钟","answerId":"584e6fefa066e70028a382ea","questionId":"584e6ec6a066e70028a37e74"},{"questionTitle":"是否进行力量训练？","answerContent":"是","answerId":"584e6f5ca066e70028a3832a","questionId":"584e6ee5a066e70028a38132"},{"questionTitle":"跑步后有无腿脚酸痛或者肌肉酸痛的情况？","answerContent":"没有酸痛感觉","answerId":"584e6f71a066e70028a38378","questionId":"584e6ef1a066e70028a3838c"},{"questionTitle":"跑步多长时间后会微微出汗？","answerContent":"40分钟","answerId":"584e6f82a066e70028a38422","questionId":"584e6efca066e70028a3820c"}]
     * submitTime : 1480414604020
     */

    public String title;
    public String suggestion;
    public String score;
    public long submitTime;
    public List<QuestionInfo> questions;
}
