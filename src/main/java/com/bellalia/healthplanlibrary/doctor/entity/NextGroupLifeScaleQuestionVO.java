/*
 * Holds the next group life scale question: a hasNext flag, the question itself and a message.
 */
package com.bellalia.healthplanlibrary.doctor.entity;

public class NextGroupLifeScaleQuestionVO {

    /**
     * hasNext : true
     * customQuestion : {"groupLifeScaleId":"5f4c2957c270b85b70ddb9a2","id":"5f4c2957c270b85b70ddb9a3","type":1,"name":"受访者性别","dataType":"radio","seq":1,"options":[{"name":"男","level":0,"seq":1},{"name":"女","level":0,"seq":2}],"isMutex":false,"logicRelates":null,"picUrls":null,"score":null,"rate":null,"rates":[]}
     */

    public boolean hasNext;
    /**
     * Reuses GroupLifeScaleQuestionVO's question type.
     */
    public GroupLifeScaleQuestionVO.CustomQuestionBean customQuestion;
    public String msg;

}
