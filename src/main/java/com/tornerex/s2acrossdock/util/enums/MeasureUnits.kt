/*
 * Lists the length units a user can pick, and turns unit names and values into enum entries and
 * whole millimetres. The companion's init block fills a lowercase name map once, which forValue
 * then reads for case-insensitive lookup.
 */
package com.tornerex.s2acrossdock.util.enums

enum class MeasureUnits {

    MM,
    CM,
    IN,
    M,
    FT;

    companion object {

        private val namesMap = HashMap<String, MeasureUnits>()

        var allUnits: List<MeasureUnits> = ArrayList()
            private set

        init {
            for (unit: MeasureUnits in MeasureUnits.values()) {

                namesMap[unit.toString().toLowerCase()] = unit
            }
            allUnits = values().toList()
        }

        /**
         * Returns null when the text matches no unit name; for example, "Cm" gives CM but "cms"
         * gives null.
         */
        fun forValue(`value`: String): MeasureUnits? {
            return namesMap[`value`.toLowerCase()]
        }

        fun convertToIntMillimeter(unit: MeasureUnits, value: Int) : Int {
            return when (unit) {
                MeasureUnits.MM -> value
                MeasureUnits.CM -> value * 10
                MeasureUnits.M -> value * 1000
                // Factors are millimetres per unit inverted, so divide to get millimetres
                MeasureUnits.IN -> (value / 0.0393701).toInt()
                // toInt truncates toward zero, so 4 IN is 101.6 mm and gives 101, and 1 FT is
                // 304.8 mm and gives 304.
                MeasureUnits.FT -> (value / 0.00328084).toInt()
            }
        }

    }

}
