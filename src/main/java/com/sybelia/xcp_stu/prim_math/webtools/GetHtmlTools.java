/*
 * Builds the HTML fragments for math work pages: a page head with jQuery, a MathJax setup and
 * caller scripts, question and option blocks, video entries, a student situation report, answer
 * lists and list items for published tests. Pages are assembled in order: getHtmlHead opens the
 * document and body, content fragments are appended, and getHtmlBottom adds closing scripts and
 * closes body and html. Plain values such as ids, names and image URLs go through encode, while
 * question and option content is inserted as markup so its HTML and TeX reach the renderer. Video
 * URLs are escaped for a JavaScript string before being HTML-encoded.
 */
package com.sybelia.xcp_stu.prim_math.webtools;

import android.text.TextUtils;

import com.sybelia.xcp_stu.javabean.menu.StudentSituation;
import com.sybelia.xcp_stu.javabean.menu.StudentSituationMaster;
import com.sybelia.xcp_stu.javabean.menu.StudentSituationTest;
import com.sybelia.xcp_stu.javabean.test.Ask;
import com.sybelia.xcp_stu.javabean.test.Option;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.StuQuesAnalyResult;
import com.sybelia.xcp_stu.prim_math.javabean.workManage.PubtestData;
import com.sybelia.xcp_stu.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GetHtmlTools {
    /**
     * All JSs strings are joined with no separator into one script block in the head, so each must
     * end its own statements; size is written into a hidden div with id savenum, and the body is
     * left open for content.
     */
    public static String getHtmlHead(int size, String... JSs) {
        String js = "";
        for (String var :
                JSs) {
            js += var;
        }
        // The MathJax config makes $...$ and \(...\) inline math and $$...$$ and \[...\] display
        // math, hides its status message and menu, and wraps lines to the container width.
        String html_head = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<meta charset=\"utf-8\">\n" +
                "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge,chrome=1\">\n" +
                "<title></title>\n" +
                "<meta name=\"description\" content=\"\">\n" +
                "<meta name=\"keywords\" content=\"\"><link href=\"./app1/css/index.css\" rel=\"stylesheet\">\n" +
                "<link href=\"./app1/css/page.css\" rel=\"stylesheet\">\n" +
                "<script type=\"text/javascript\" src=\"./math/jquery-2.0.0.min.js?config=default\"></script>\n" +
                "<script type=\"text/x-mathjax-config\">\n" +
                "    MathJax.Hub.Config({\n" +
                "        styles: {\"#MathJax_Message\": {display:\'none\'}},\n" +
                "        tex2jax: {\n" +
                "            inlineMath: [ ['$','$'], [\"\\\\(\",\"\\\\)\"] ],\n" +
                "            displayMath: [ ['$$','$$'], [\"\\\\[\",\"\\\\]\"] ],\n" +
                "            processEscapes: true\n" +
                "        },\n" +
                "        \"HTML-CSS\": { linebreaks: { automatic:true,width:\"container\"}},\n" +
                " showMathMenu:false\n" +
                "    });\n" +
                "</script>" +
                "<script type=\"text/javascript\" src=\"./MathJax/MathJax.js?config=default\"></script>\n" +
                "<script language=\"javascript\">\n" + js + "\n</script>\n" +
                "</head>" +
                "<body >" +
                "<div id=\'savenum\' style=\'display:none;\'>" +
                size + "</div>";
        return html_head;
    }

    /**
     * Closes what getHtmlHead opened; the JSs strings are joined into a script at the end of the
     * body, after the content, so the elements added before it already exist when it runs.
     */
    public static String getHtmlBottom(String... JSs) {
        String js = "";
        for (String var :
                JSs) {
            js += var;
        }
        return "<script language=\"javascript\">\n" +
                js +
                "\n" +
                "</script>\n" +
                "</body>" +
                "</html>";
    }

    public static String getOneSelectQuestionHtml(Ask ask, String num) {
        String hh = "";
        // Each option becomes a dd element carrying a hidden h tag with the ask id, the
        // upper-cased option letter, its content as markup and its image.
        for (int i = 0; i < ask.getOptions().size(); i++) {
            Option o = ask.getOptions().get(i);
            String check_class = "JS-dd clr";
            // The option matching the ask's judge gets the extra on class, ignoring case: judge
            // "b" and option "B" give "JS-dd clr on", while the others stay "JS-dd clr".
            if (ask.getJudge().equalsIgnoreCase(o.getOption())) {
                check_class = "JS-dd clr on";
            }
            String option_content = o.getContent();
            option_content = dealImageWidth(option_content);
            String option_img = o.getImage().getUrl();
            hh += "<dd class=\"" + check_class + "\"><h id=\"" + encode(ask.getAsk_id()) + "\" " + "style=\"display:" + "none" + "\">" + encode(ask.getAsk_id()) + "</h>" +
                    "<span class=\"checkbox\" >" + encode(o.getOption().toUpperCase()) + "</span>" +
                    "<p>" + option_content + "</p>" +
                    "<p><img src=\"" + encode(option_img) + "\" alt=\"\"/></p>" +
                    "</dd>";
        }
        // The title block is built after the options but placed before them in the returned HTML.
        String head = getQuestionTitleHtml(ask.getSubject().getContent(), ask.getSubject().getImage().getUrl(), num);
        String table = "<table width=\"100%\" border=\"0\" cellspacing=\"0\" id=\"contactTable\">" +
                "<tr>" +
                "<dl class=\"radio-check\">" + hh + "</dl>" +
                "</tr>" +
                "</table>";
        return head + table;
    }

    public static String getQuestionTitleHtml(String question_title, String img_url, String num) {
        // num is prefixed to the title with nothing between them and is not encoded; the title is
        // left as markup while the image URL is escaped.
        String html = "<p><span >" + num + dealImageWidth(question_title) + "</span></p>" +
                "<p><img src=\"" + encode(img_url) + "\" alt=\"\"/></p>\n";
        return html;
    }

    /**
     * Returns content unchanged; both callers in this class pass question or option markup through
     * it.
     */
    private static String dealImageWidth(String content) {
        return content;
    }

    /**
     * String.valueOf turns null into the text "null" before escaping, so a null value shows up as
     * that word rather than throwing.
     */
    private static String encode(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    private static String jsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 视频课件
     *
     * @param title     标题
     * @param img_url   图片地址
     * @param video_url 播放地址
     */
    public static String getVideoHtml(String title, String img_url, String video_url) {
        // A null or empty title falls back to the default caption.
        String s = encode(TextUtils.isEmpty(title) ? "讲解视频" : title);
        // Two layers of escaping: jsString makes the URL safe inside the quoted argument, then
        // encode makes the whole call safe inside the onclick attribute; the browser undoes the
        // HTML layer before running the script.
        String play_video_fun = encode("play_video('" + jsString(video_url) + "');");
        String html = "<br/><dl class=\"title-content video\">\n" +
                "    <dt>" + s + "</dt>\n" +
                "    <dd>\n" +
                "        <a href=\"javascript:;\" onclick=\"" + play_video_fun + "\">\n" +
                "            <span class=\"mask\">\n<i style='z-index:99;'></i>" +
                "                <img  style=\"display:block;width:100%;height:100%\" src=\"" + encode(img_url) + "\" alt=\"\"/>\n" +
                "            </span>\n" +
                "        </a>\n" +
                "    </dd>\n" +
                "</dl>";
        // video_url must not be null, since equals is called on it; an empty URL discards the
        // built markup and returns "".
        if (video_url.equals(""))
            html = "";
        return html;
    }

    /**
     * 视频课件
     *
     * @param title     标题
     * @param video_url 播放地址
     */
    public static String getVideoListHtml(String title, String video_url) {
        // Same two-layer escaping as getVideoHtml, but an empty URL still yields a list item, and
        // the title has no default.
        String html = "<li><a href=\"#\" onclick=\"" + encode("play_video('" + jsString(video_url) + "')") + "\"><i " +
                "class=\"v\"></i><span>" + encode(title) + "</span><i class=\"arr-r\"></i></a></li>";
        return html;
    }


    public static String getErrorAskHtml(String question_id, String question_title, String ask_image) {

        // The title is inserted as markup, unescaped, and only the image URL is encoded.
        String html = "<span >" + question_title + "</span>" +
                "    <p><img  src=\"" + encode(ask_image) + "\" alt=\"\"/></p>\n" +
                "    <i class=\"arr-w\"></i>\n";
        return html;
    }


    public static String getStudentSituationHtml(StudentSituation studentSituation) {
        StringBuffer html = new StringBuffer();
        // The tests table is always written, even with no rows; the two knowledge sections below
        // appear only when their lists are non-empty.
        html.append(" <div class=\"page-content\">" +
                "<table width=\"100%\">" +
                "<caption>上周测试</caption>" +
                "<thead>" +
                "<tr>" +
                "<td width=\"70%\">测试名称</td>\n" +
                "<td>错题</td>" +
                "</tr>" +
                "</thead>" +
                "<tbody>");

        List<StudentSituationTest> studentSituationTests = studentSituation.getTests();
        int len = studentSituationTests.size();
        for (int i = 0; i < len; i++) {
            StudentSituationTest studentSituationTest = studentSituationTests.get(i);
            // Test names are escaped, while the wrong count is appended as returned.
            html.append("<tr>" +
                    "<td>")
                    .append(encode(studentSituationTest.getTest_name()))
                    .append("</td>" +
                            "<td>")
                    .append(studentSituationTest.getWrong_count())
                    .append("</td>" +
                            "</tr>");
        }
        html.append("</tbody>" +
                "</table>");

        List<StudentSituationMaster> studentSituationMasters = studentSituation.getMaster_knowledge();
        if (studentSituationMasters.size() > 0) {
            html.append(" <h3 class=\"knowledge-point txt-green\">掌握的知识点</h3>" +
                    "<ul class=\"knowledge-list\">");
            len = studentSituationMasters.size();
            for (int i = 0; i < len; i++) {
                StudentSituationMaster studentSituationMaster = studentSituationMasters.get(i);
                html.append("" +
                        "<li>")
                        .append(encode(studentSituationMaster.getK_name()))
                        .append("</li>");
            }
            html.append("</ul>");
        }

        List<StudentSituationMaster> studentSituationNoMasters = studentSituation.getN_master_knowledge();
        if (studentSituationNoMasters.size() > 0) {
            html.append("<h3 class=\"knowledge-point txt-red\">未掌握的知识点</h3>" +
                    "<ul class=\"knowledge-list\">");
            len = studentSituationNoMasters.size();
            for (int i = 0; i < len; i++) {
                StudentSituationMaster studentSituationNoMaster = studentSituationNoMasters.get(i);
                html.append("" +
                        "<li>")
                        .append(encode(studentSituationNoMaster.getK_name()))
                        .append("</li>");
            }
            html.append("</ul>");
        }


        return html.toString();
    }

    public static String getErrorAnswerHtml(StuQuesAnalyResult stuQuesAnalyResult, String display_type) {
        String content = "";
        String answer_num = "";
        // answer_num stays "" for a single ask; with several asks, each one's answers are prefixed
        // (1), (2) and so on by position.
        for (int i = 0; i < stuQuesAnalyResult.getAsk_list().size(); i++) {
            Ask ask = stuQuesAnalyResult.getAsk_list().get(i);
            ArrayList<Option> options = ask.getOptions();
            if (stuQuesAnalyResult.getAsk_list().size() > 1) {
                answer_num = "(" + (i + 1) + ")";
            }
            for (Option option : options) {
                String option_str = option.getOption();
                // A display value of "1" lists only options whose is_right is "1", together with
                // the escaped option letter; "3" lists every option's content without the letter;
                // any other value adds nothing for that option.
                if (stuQuesAnalyResult.getDisplay().equals("1") && option.getIs_right().equals("1")) {
                    content += "<span >" + answer_num + encode(option_str) + "   " + option.getContent() + "</span>" +
                            "    <p><img  src=\"" + encode(option.getImage().getUrl()) + "\" alt=\"\"/></p>\n" +
                            "    <i class=\"arr-w\"></i>\n";
                }
                if (stuQuesAnalyResult.getDisplay().equals("3")) {
                    content += "<span >" + answer_num + "   " + option.getContent() + "</span>" +
                            "    <p><img  src=\"" + encode(option.getImage().getUrl()) + "\" alt=\"\"/></p>\n" +
                            "    <i class=\"arr-w\"></i>\n";
                }
            }
        }
        return content;
    }

    public static String getListItemData(String id, int ask_num, String quesHtml, PubtestData pubtestData) {
        String classStr = "";
        // An is_select value of "1" marks the item with class on; the nask attribute carries
        // ask_num, and the inner div id is the cid.
        if (pubtestData.getIs_select().equals("1")) {
            classStr = " class='on' ";
        }
        String content = "<li" + classStr + " id='" + encode(id) + "'  " + "nask='" + ask_num +
                "'><div id='" + encode(pubtestData.getCid()) + "'>" + quesHtml + "</div>" +
                "<aside><span class='gray'>习题出处:</span><span class='green'>"
                + encode(pubtestData.getWorkbook_name()) + "</span></aside></li>";
        // The complete item markup is written to the log through LogUtil.showError on every call.
        LogUtil.showError(GetHtmlTools.class, content);
        return content;
    }

    /**
     * html_content is inserted unescaped inside a ul, so it is expected to be li markup such as
     * getVideoListHtml returns.
     */
    public static String getContentHtml(String html_content) {
        return "<br/><dl class=\"title-content list\">\n" +
                "    <dt>没有解题思路，查看知识讲解</dt>\n" +
                "    <dd>\n" +
                "        <ul class=\"go-list\">\n" +
                html_content +
                "        </ul>\n" +
                "    </dd>\n" +
                "</dl>";
    }
}
