package com.bridaro.businesstreasure.fragment

import android.os.Bundle
import com.bridaro.businesstreasure.bean.PictureTypeRes

fun caseItemFragmentInstance(data: PictureTypeRes): CaseItemFragment{
    val fragment = CaseItemFragment()
    val bundle = Bundle()
    // The key must match the one read in lazyLoadData, or the type arrives as null.
    bundle.putSerializable("PictureType",data)
    fragment.arguments = bundle
    return fragment
}
