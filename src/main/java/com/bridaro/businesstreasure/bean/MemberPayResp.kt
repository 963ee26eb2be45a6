package com.bridaro.businesstreasure.bean

data class MemberPayResp(val rows: List<Row>? = null) {
    /**
     * isChoose is the page's own selection state; the server does not send it.
     */
    data class Row(
        val goodsName: String? = null,
        val description: String? = null,
        val price: String? = null,
        val goodsType: String? = null,
        var isChoose: Boolean = false,
    )
}
