package app.bratelin

interface OnBallsSelectedListener {

    /**
     * BrateLinDialog passes only non-empty lists of ball numbers, in ascending order.
     */
    fun onBallsSelected(balls: List<Int>)
}
