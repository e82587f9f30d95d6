/*
 * Pretty-prints a JSON string in one pass over its characters. It adds newlines and tab
 * indentation around braces, brackets and commas, and a space after each colon. tabNum tracks
 * nesting depth, and getSpaceOrTab turns it into leading tabs. Quotes are not tracked, so these
 * characters inside string values are reformatted too.
 */
package com.frame.module_base.util

object JsonUtils {
    fun stringToJSON(strJson: String): String {
        // 计数tab的个数
        var tabNum = 0
        val jsonFormat = StringBuffer()
        // Starts as NUL so the first character can never count as a preceding '['.
        var prev: Char = '\u0000'
        val length = strJson.length
        run {
            var i = 0
            while (i < length) {
                val c = strJson[i]
                // Worked trace for {"a":[]}: '{' sets tabNum 1 and writes "{\n\t", ':' writes ":
                // ", '[' sees ']' next and writes "[", ']' sees prev '[' and writes "]", '}' drops
                // to 0 and writes "\n}". The output is {, a new line with a tab and "a": [], then
                // }.
                if (c == '{') {
                    tabNum++
                    jsonFormat.append("$c\n")
                    jsonFormat.append(getSpaceOrTab(tabNum))
                } else if (c == '}') {
                    // Unbalanced input can make tabNum negative; getSpaceOrTab then returns "", so
                    // no exception is thrown.
                    tabNum--
                    jsonFormat.append("\n")
                    jsonFormat.append(getSpaceOrTab(tabNum))
                    jsonFormat.append(c)
                } else if (c == ',') {
                    jsonFormat.append("$c\n")
                    jsonFormat.append(getSpaceOrTab(tabNum))
                } else if (c == ':') {
                    jsonFormat.append("$c ")
                } else if (c == '[') {
                    tabNum++
                    val next = strJson.getOrNull(i + 1)
                    if (next == ']') {
                        jsonFormat.append(c)
                    } else {
                        jsonFormat.append("$c\n")
                        jsonFormat.append(getSpaceOrTab(tabNum))
                    }
                } else if (c == ']') {
                    tabNum--
                    if (prev == '[') {
                        jsonFormat.append(c)
                    } else {
                        jsonFormat.append("\n" + getSpaceOrTab(tabNum) + c)
                    }
                } else {
                    jsonFormat.append(c)
                }
                i++
                prev = c
            }
        }

        return jsonFormat.toString()
    }

    /**
     * 得到tab个数
     *
     * @param tabNum 个数
     * @return tabs
     */
    private fun getSpaceOrTab(tabNum: Int): String {
        // Returns tabNum tab characters; zero or a negative count gives "".
        val sbTab = StringBuffer()
        for (i in 0 until tabNum) {
            sbTab.append('\t')
        }
        return sbTab.toString()
    }
}
