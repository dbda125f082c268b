/*
 * Builds the HTML and JavaScript strings for a math study page rendered in a web view. A page is
 * assembled by calling one of the three head builders, then concatenating body fragments, a script
 * block from getOneAskAppriseJs or getMoreAskAppriseJs, and finally getHtmlBottom. The body
 * builders turn question, option, explanation-step, knowledge, method and analysis beans into
 * markup, and most of them route image URLs through getImageHtml. The script blocks find elements
 * by the class names and ids these builders emit (.see-btn, .next-btn, .study li, .green a) and
 * pass element ids to jsInterface.jump_next or jsInterface.jump_video. All methods are static and
 * share no state, so calls can be made in any order as long as the strings are joined in page
 * order.
 */
package com.sybelia.xcp_stu.mid_math.webtools;

import com.sybelia.xcp_stu.javabean.test.Answer;
import com.sybelia.xcp_stu.javabean.test.Option;
import com.sybelia.xcp_stu.mid_math.javabean.AnyStuQuesAnalyResult;
import com.sybelia.xcp_stu.mid_math.javabean.MMContent;
import com.sybelia.xcp_stu.mid_math.javabean.MMKnowledgeBean;
import com.sybelia.xcp_stu.mid_math.javabean.MMKnowledgeLearnBean;
import com.sybelia.xcp_stu.mid_math.javabean.MMKnowledgeMedBean;
import com.sybelia.xcp_stu.mid_math.javabean.MMStepBean;
import com.sybelia.xcp_stu.mid_math.javabean.WorkBookAnaStepBean;
import com.sybelia.xcp_stu.mid_math.javabean.WorkBookAnyAskBean;
import com.sybelia.xcp_stu.mid_math.javabean.WorkBookAppriseQuesBean;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.KnowAnalysis;
import com.sybelia.xcp_stu.prim_math.javabean.Analysis.StuAnalyKnow;

import java.util.ArrayList;
import java.util.List;

public class HtmlTools {

    //    返回 ：http头部拼装内容
    public static String getHtmlHead(String... JSs) {
        String js = "";
        // Caller scripts are joined in argument order with no separator, so each one must end its
        // own statements. Passing no arguments leaves an empty script element.
        for (String js1 : JSs) {
            js += js1;
        }
        String html_head = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<meta charset=\"utf-8\">\n" +
                "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge,chrome=1\">\n" +
                "<title></title>\n" +
                "<meta name=\"description\" content=\"\">" +
                "\n<meta name=\"keywords\" content=\"\"><link href=\"./math/css/style.css\" rel=\"stylesheet\">" +
                "\n<script type=\"text/x-mathjax-config\">\n" +
                "    MathJax.Hub.Config({\n" +
                "        styles: {\"#MathJax_Message\": {display:'none'}},\n" +
                "        tex2jax: {\n" +
                "            inlineMath: [ ['$','$'], [\"\\\\(\",\"\\\\)\"] ],\n" +
                "            displayMath: [ ['$$','$$'], [\"\\\\[\",\"\\\\]\"] ],\n" +
                "            processEscapes: true\n" +
                "        },\n" +
                "        \"HTML-CSS\": { linebreaks: { automatic: true }}\n" +
                "    });\n" +
                "</script>" +
                "<script type=\"text/javascript\" src=\"./MathJax/MathJax.js?config=default\"></script>" +
                "\n<script type=\"text/javascript\" src=\"./MathJax/lazyload.js\"></script>" +
                "\n<script type=\"text/javascript\" src=\"./math/jquery-2.0.0.min.js?config=default\"></script>" +
                "\n<script language=\"javascript\">\n" +
                js +
                "\n</script>\n" +
                "</head><body >";
        return html_head;
    }
    /**
     * Produces the same markup as getHtmlHead; only the stylesheet differs, which is
     * style_white.css here.
     */
    public static String getHtmlHeadBodyWhite(String... JSs) {
        String js = "";
        for (String js1 : JSs) {
            js += js1;
        }
        String html_head = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<meta charset=\"utf-8\">\n" +
                "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge,chrome=1\">\n" +
                "<title></title>\n" +
                "<meta name=\"description\" content=\"\">" +
                "\n<meta name=\"keywords\" content=\"\"><link href=\"./math/css/style_white.css\" rel=\"stylesheet\">" +
                "\n<script type=\"text/x-mathjax-config\">\n" +
                "    MathJax.Hub.Config({\n" +
                "        styles: {\"#MathJax_Message\": {display:'none'}},\n" +
                "        tex2jax: {\n" +
                "            inlineMath: [ ['$','$'], [\"\\\\(\",\"\\\\)\"] ],\n" +
                "            displayMath: [ ['$$','$$'], [\"\\\\[\",\"\\\\]\"] ],\n" +
                "            processEscapes: true\n" +
                "        },\n" +
                "        \"HTML-CSS\": { linebreaks: { automatic: true }}\n" +
                "    });\n" +
                "</script>" +
                "<script type=\"text/javascript\" src=\"./MathJax/MathJax.js?config=default\"></script>" +
                "\n<script type=\"text/javascript\" src=\"./MathJax/lazyload.js\"></script>" +
                "\n<script type=\"text/javascript\" src=\"./math/jquery-2.0.0.min.js?config=default\"></script>" +
                "\n<script language=\"javascript\">\n" +
                js +
                "\n</script>\n" +
                "</head><body >";
        return html_head;
    }
    /**
     * Produces the same head as getHtmlHead, linked to style_blue.css instead, and also leaves the
     * body open.
     */
    public static String getWebTitleTop(String... JSs) {
        String js = "";
        for (String js1 : JSs) {
            js += js1;
        }
        String html_head = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<meta charset=\"utf-8\">\n" +
                "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge,chrome=1\">\n" +
                "<title></title>\n" +
                "<meta name=\"description\" content=\"\">" +
                "\n<meta name=\"keywords\" content=\"\"><link href=\"./math/css/style_blue.css\" rel=\"stylesheet\">" +
                "\n<script type=\"text/x-mathjax-config\">\n" +
                "    MathJax.Hub.Config({\n" +
                "        styles: {\"#MathJax_Message\": {display:'none'}},\n" +
                "        tex2jax: {\n" +
                "            inlineMath: [ ['$','$'], [\"\\\\(\",\"\\\\)\"] ],\n" +
                "            displayMath: [ ['$$','$$'], [\"\\\\[\",\"\\\\]\"] ],\n" +
                "            processEscapes: true\n" +
                "        },\n" +
                "        \"HTML-CSS\": { linebreaks: { automatic: true }}\n" +
                "    });\n" +
                "</script>" +
                "<script type=\"text/javascript\" src=\"./MathJax/MathJax.js?config=default\"></script>" +
                "\n<script type=\"text/javascript\" src=\"./MathJax/lazyload.js\"></script>" +
                "\n<script type=\"text/javascript\" src=\"./math/jquery-2.0.0.min.js?config=default\"></script>" +
                "\n<script language=\"javascript\">\n" +
                js +
                "\n</script>\n" +
                "</head><body >";
        return html_head;
    }


//    返回：Html结尾
    public static String getHtmlBottom() {

        // Closes the body and html elements opened by the head builders.
        return "</body></html>";
    }

    //   返回：习题题目html
    public static String getQuestionTitleHtml(String question_title, String img_url,String num) {
        String html = "";
        // The block is left out only when both title and image URL are empty strings; either one
        // alone is enough to emit it. Neither argument may be null, because equals is called on
        // both.
        if (question_title.equals("") && img_url.equals("")) {

        } else {
            html = "<div class=\"title bg\">\n" +
                    "        <var>" +num+ "</var>\n" +
                    "        <p>" +
                    question_title +
                    "</p>\n" +
                    getImageHtml(img_url) +
                    "        </div>\n";
        }
        return html;
    }


    /**
     * 输出图片html
     */
    public static String getImageHtml(String img_url) {
        String html = "";
        // An empty URL yields an empty string, so callers can append the result without checking
        // it. A null URL throws, since equals is called on it.
        if (!img_url.equals(""))
            html += "<p><img src=\"" + img_url + "\" alt=\"\"/></p>";
        return html;
    }

    /**
     * 选择题
     */
    public static String getOneSelectQuestionHtml(WorkBookAnyAskBean ask,String num) {
        String hh = "";
        for (int i = 0; i < ask.getOptions().size(); i++) {
            Option o = ask.getOptions().get(i);
            String option_content = o.getContent();
            String option_img = o.getImage().getUrl();
            // Only the option letter is upper-cased before the comparison, so the judge value must
            // already be upper case. For example, judge "B" marks option "b" green, but judge "b"
            // matches no option.
            if (ask.getJudge().equals(o.getOption().toUpperCase())) {
                hh += " <dd><vc hidden>" + ask.getAsk_id() + "</vc><var class=\"changeGreen\">" + o.getOption().toUpperCase() + "</var><p>" + option_content + "</p>" + getImageHtml(option_img) + "</dd>";
            } else {
                hh += " <dd><vc hidden>" + ask.getAsk_id() + "</vc><var>" + o.getOption().toUpperCase() + "</var><p>" + option_content + "</p>" + getImageHtml(option_img) + "</dd>";
            }
        }
        // The title is built after the options, yet it is placed before the table in the result.
        String head = getQuestionTitleHtml(ask.getSubject().getContent(), ask.getSubject().getImage().getUrl(),num);
        String table = "<table width=\"100%\" border=\"0\" cellspacing=\"0\" id=\"contactTable\"><tr><dl class=\"answer bg\">" + hh + "</dl></tr></table>";
        String html = head + table;
        return html;
    }


    /**
     * 返回单题的试题讲解入口
     */
    public static String getApprise(AnyStuQuesAnalyResult AppriseQuesBean, String name) {
        // The link id packs the ask id, the literal false and the title, separated by underscores;
        // the .see-btn click handler hands this id to jsInterface.jump_next. Only the first ask is
        // used, so an empty ask list throws IndexOutOfBoundsException.
        String id = AppriseQuesBean.getAsk_list().get(0).getAsk_id();
        // With name "Q3", for example, the title becomes "Q3试题讲解" and the link id becomes
        // "<askId>_false_Q3试题讲解".
        String title = name + "试题讲解";
        String html = " <div class=\"see bg\">\n" +
                "        <a href=\"javascript:;\" class=\"see-btn\" id=\"" + id + "_false_" + title + "\"><var></var>查看试题讲解</a>\n" +
                "        </div>";
        return html;
    }

    /**
     * 返回单题的试题讲解入口
     */
    public static String getApprise2(WorkBookAppriseQuesBean AppriseQuesBean) {
        // Works like getApprise, except the title is built from the question number (for example,
        // number 2 gives "第2题试题讲解"). The first ask must exist.
        String id = AppriseQuesBean.getAsk_list().get(0).getAsk_id();
        String title = "第" + AppriseQuesBean.getQuestion_no() + "题试题讲解";
        String html = " <div class=\"see bg\">\n" +
                "        <a href=\"javascript:;\" class=\"see-btn\" id=\"" + id + "_false_" + title + "\"><var></var>查看试题讲解</a>\n" +
                "        </div>";
        return html;
    }

    /**
     * Builds a public-explanation link for the whole question, followed by one link per ask.
     */
    public static String getPubAppriseHtml2(WorkBookAppriseQuesBean AppriseQuesBean) {
        String item = "";
        String pubItem = "";
        // The public link is added only when the question has explanation steps. Its id is built
        // from the question id and "true", which sets it apart from the per-ask links marked
        // "false".
        if (AppriseQuesBean.getQuestion_steps().size() > 0) {
            pubItem = getAskAppirseHtml("公共讲解", AppriseQuesBean.getQuestion_id(), "true");
        }
        // Asks are numbered from 1 in list order; the second ask, for example, gets the title
        // "第2问试题讲解".
        for (int i = 0; i < AppriseQuesBean.getAsk_list().size(); i++) {
            WorkBookAnyAskBean askBeans = AppriseQuesBean.getAsk_list().get(i);
            item += getAskAppirseHtml("第" + (i + 1) + "问试题讲解", askBeans.getAsk_id(), "false");
        }

        String html = " <div class=\"see item bg\">\n" +
                pubItem +
                item +
                "</div>";
        return html;
    }
    /**
     * Has the same layout and rules as getPubAppriseHtml2, but reads getSteps instead of
     * getQuestion_steps.
     */
    public static String getPubAppriseHtml(AnyStuQuesAnalyResult AppriseQuesBean) {
        String item = "";
        String pubItem = "";
        if (AppriseQuesBean.getSteps().size() > 0) {
            pubItem = getAskAppirseHtml("公共讲解", AppriseQuesBean.getQuestion_id(), "true");
        }
        for (int i = 0; i < AppriseQuesBean.getAsk_list().size(); i++) {
            WorkBookAnyAskBean askBeans = AppriseQuesBean.getAsk_list().get(i);
            item += getAskAppirseHtml("第" + (i + 1) + "问试题讲解", askBeans.getAsk_id(), "false");
        }

        String html = " <div class=\"see item bg\">\n" +
                pubItem +
                item +
                "</div>";
        return html;
    }
    public static String getAskAppirseHtml(String title, String id, String ispub) {
        // Produces an id of the form id_ispub_title. For example, ("第1问试题讲解", "a7", "false") gives
        // "a7_false_第1问试题讲解". The .see-btn click handler passes that whole id to
        // jsInterface.jump_next, so the three parts must not be reordered.
        String html = "<a  id=\"" + id + "_" + ispub + "_" + title + "\" href=\"javascript:;\" class=\"see-btn\">" + title + "<var></var></a>\n";
        return html;
    }

    /**
     * 试题讲解页面的交互js
     */
    public static String  getOneAskAppriseJs(){
        // The counter i starts at 0, so each click on .next-btn reveals the next list item. For
        // example, with three items the first click shows item 1 and the second shows item 2 and
        // hides the button.
        String js="$(\"#see\").on(\"click\",function(){ //id属性值为see的a标签被点击时执行此函数\n" +
                "            $(\".see\").hide();\n" +
                "            $(\".explain .study li:first\").show();\n" +
                "            $(\".explain .next-btn\").css(\"display\",\"block\");\n" +
                "        });\n" +
                "\t\t\n" +
                "        $(function(){\n" +
                "            var i = 0;\n" +
                "            var items = $(\".explain li\");\n" +
                "            var last = items.length - 1;\n" +
                "            $(\".explain .next-btn\").on(\"click\",function(){    //当.explain下的 .next-btn被点击时执行此函数\n" +
                "                ++i;\n" +
                "                if(i == last){\n" +
                "                   $(\".explain .next-btn\").hide();\n" +
                "                }\n" +
                "                items.eq(i).show();\n" +
                "            });\n" +
                "        });\n" +
                "\t\t\n" +
                "\t\t$(function(){  //在页面加载时执行此函数\n" +
                "\t\t\t$(\".explain .study li\").find(\"em\").addClass(\"point-top\");   //.explain .study li下的em标签添加样式point-top\n" +
                "\t\t\t});\n" +
                "\t\t\t\n" +
                "        $(\".explain .study li h4\").on(\"click\",function(){ //.explain .study li被点击时执行此函数\n" +
                "             var att = $(this).next().css(\"display\");  //获取.explain .study li下.idea的display属性值\n" +
                "            if(att == \"block\"){\n" +
                "                $(this).find(\"em\").removeClass(\"point-top\");\n" +
                "                $(this).next().hide();\n" +
                "            }else{\n" +
                "                $(this).find(\"em\").addClass(\"point-top\");\n" +
                "                $(this).next().show();\n" +
                "            }\n" +
                "        });\n" +
                "$(\".see-btn\").on(\"click\",function(){\n" +
                "jsInterface.jump_next($(this).attr(\"id\"));\t\t\t});\n" +
                "$(\".green a\").on(\"click\",function(){\n" +
                "jsInterface.jump_video($(this).attr(\"id\"));        });";
        return "<script>"+js+"</script>";
    }

    /**
     * Joins the rendered steps in list order and then the reference answer into one .study list,
     * followed by a .next-btn link. The page script uses that link to reveal the list items one at
     * a time.
     */
    public static String getPubStepsHtml(List<WorkBookAnaStepBean> stepBeans, Answer answerMid) {
        String stepsHmtl = "";
        for (int i = 0; i < stepBeans.size(); i++) {
            WorkBookAnaStepBean workBookStepsBean = stepBeans.get(i);
            stepsHmtl += getAppriseStepHtml(workBookStepsBean);
        }
        // answerMid and its image must be non-null, because their getters are chained without
        // checks.
        String answerhtml = getExampleAnswerHtml(answerMid.getContent(), answerMid.getImage().getUrl());
        String html = "  <ul class=\"study\">\n" +
                stepsHmtl +
                answerhtml +
                "        </ul>\n" +
                "        <a href=\"javascript:;\" class=\"next-btn\">下一步</a>\n";
        return "<div class=\"target\">\n" +
                html +
                " </div>\n";
    }

    /**
     * Renders one explanation step as an li. The h4 heading toggles the .idea div that follows it,
     * and that div holds the reasoning part (clue, what is applied, conclusion) and the worked
     * step.
     */
    public static String getAppriseStepHtml(WorkBookAnaStepBean stepBean) {
        String knowStr = "";
        String methodStr = "";
        String contentHmtl = "";
        for (int i = 0; i < stepBean.getKnowledgeBeanList().size(); i++) {
            MMKnowledgeBean knowBean = stepBean.getKnowledgeBeanList().get(i);
            // Each knowledge link gets the id "know_" plus its id, and each method link gets
            // "method_" plus its id. The script's ".green a" handler sends that id to
            // jsInterface.jump_video, so the prefix tells the receiver which kind of item was
            // clicked.
            knowStr += "<a href=\"javascript:;\" id=\"know_" + knowBean.getId() + "\">" + knowBean.getName() + "</a><br/>";
        }
        for (int i = 0; i < stepBean.getMethod_list().size(); i++) {
            MMKnowledgeMedBean methodBean = stepBean.getMethod_list().get(i);
            methodStr += "<a href=\"javascript:;\" id=\"method_" + methodBean.getId() + "\">" + methodBean.getName() + "</a><br/>";
        }
        // The "applied" row is emitted only when the step has at least one knowledge item or at
        // least one method. Otherwise the clue row is followed directly by the conclusion row.
        if (stepBean.getKnowledgeBeanList().size() != 0 || stepBean.getMethod_list().size() != 0) {
            contentHmtl = "<dl  class=\"order\">\n" +
                    "<dt>运用</dt>\n" +
                    "<dd class=\"green\">" +
                    knowStr + methodStr +
                    "</dd>\n" +
                    "</dl>\n";
        }
        String html = "<li>\n" +
                "                <h4><var>" + stepBean.getStep_title() +
                "</var><em></em></h4>\n" +
                "                <div class=\"idea\">\n" +
                "                    <div class=\"solve approach\">\n" +
                "                        <var>解题思路</var>\n" +
                "           <div class=\"solve-r\">\n" +
                "                            <dl class=\"order\">\n" +
                "                                <dt>由</dt>\n" +
                "                                <dd>" + stepBean.getClue() + "</dd>\n" +
                "                            </dl>\n" +
                contentHmtl +
                "                            <dl class=\"order no-bg\">\n" +
                "                                <dt>求出</dt>\n" +
                "                                <dd>" + stepBean.getConclusion() + "</dd>\n" +
                "                            </dl>\n" +
                "                        </div>\n" +
                "                    </div>\n" +
                "                    <div class=\"solve move\">\n" +
                "                        <var>解题步骤</var>\n" +
                "                        <p>" + stepBean.getContent().getContent() + "<img src=\"" + stepBean.getContent().getImage().getUrl() + "\" alt=\"\"/>" + "</p>\n" +
                "                    </div>\n" +
                "                </div>\n" +
                "            </li>\n";
        return html;
    }


    /**
     * Always returns one list item titled reference answer, so the answer can be reached through
     * the same step-by-step reveal as the steps.
     */
    public static String getExampleAnswerHtml(String answer, String imgUrl) {
        String html;
        // When both text and URL are empty, a "no answer yet" placeholder is shown. The
        // getImageHtml call in that branch then adds nothing, because the URL is empty.
        if (answer.equals("") && imgUrl.equals("")) {
            html = "<li><h4 class='pad2em'><em></em>参考答案</h4><div class='idea'><p>暂无答案</p>" +
                    getImageHtml(imgUrl) +
                    "</div></li>";
        } else {
            html = "<li><h4 class='pad2em'><em></em>参考答案</h4><div class='idea'><p>" +
                    answer + "</p>" +
                    getImageHtml(imgUrl) +
                    "</div></li>";
        }

        return html;
    }

    /**
     * Scopes its selectors to .target, which matches the wrapper from getPubStepsHtml. It shows
     * the first list item on load and then reveals the next item on each .next-btn click.
     */
    public static String getMoreAskAppriseJs() {
        String js = "$(function(){\n" +
                "\t\t\t$(\".target .study li:first\").css(\"display\",\"block\");\n" +
                "\t\t\t});\n" +
                "\t\n" +
                "\t\t$(function(){  //在页面加载时执行此函数\n" +
                "\t\t\t$(\".target .study li h4\").find(\"em\").addClass(\"point-top\");   //.explain .study li下的em标签添加样式point-top\n" +
                "\t\t\t});\n" +
                "\t\t\t\n" +
                "        $(\".target .study li h4\").on(\"click\",function(){ //.explain .study li被点击时执行此函数\n" +
                "           var att = $(this).next().css(\"display\"); //获取.explain .study li下.idea的display属性值\n" +
                "            if(att == \"block\"){\n" +
                "                $(this).find(\"em\").removeClass(\"point-top\");\n" +
                "                $(this).next().hide();\n" +
                "            }else{\n" +
                "                $(this).find(\"em\").addClass(\"point-top\");\n" +
                "                 $(this).next().show();\n" +
                "            }\n" +
                "        });\n" +
                "\t\t\n" +
                "\t\t$(function(){\n" +
                "\t\t\tvar i = 0;\n" +
                "\t\t\tvar item = $(\".target .study li\");\n" +
                "\t\t\t$(\".next-btn\").on(\"click\",function(){\n" +
                "\t\t\t\t++i;\n" +
                "\t\t\t\tif( i == item.length-1){\n" +
                "\t\t\t\t\t$(this).hide();\n" +
                "\t\t\t\t\t}\n" +
                "\t\t\t\titem.eq(i).show();\n" +
                "\t\t\t});\n" +
                "\t\t});" +
                "\t\t\t$(\".green a\").on(\"click\",function(){\n" +
                "jsInterface.jump_video($(this).attr(\"id\"));        });";
        return "<script>" + js + "</script>";
    }

    /**
     * Renders a self-assessment in place of options: A means the student got it right and B means
     * wrong. Both entries hide the ask id and use the element ids "right" and "wrong".
     */
    public static String getAskQuestionHtml(WorkBookAnyAskBean ask,String num) {
        String ques_title = getQuestionTitleHtml(ask.getSubject().getContent(), ask.getSubject().getImage().getUrl(),num);
        String html = "<dl class=\"answer bg\">\n" +
                ques_title +
                "            <dd  id=\"right\"><vc hidden>" + ask.getAsk_id() + "</vc><var>A</var><p>我答对了</p></dd>\n" +
                "            <dd  id=\"wrong\" ><vc hidden>" + ask.getAsk_id() + "</vc><var>B</var><p>我答错了</p></dd>\n" +
                "        </dl>\n";
        return html;
    }

    /**
     * Builds a knowledge section and, when methods are present, a method section. The displayed
     * counts come from getKnowledge_number and getMethod_number, not from the list sizes.
     */
    public static String getKnowMethodList(MMKnowledgeLearnBean mmKnowledgeLearnBean) {
        String knowhtml = "";
        String methodhtml = "";
        for (int i = 0; i < mmKnowledgeLearnBean.getKnowledge_list().size(); i++) {
            String title = mmKnowledgeLearnBean.getKnowledge_list().get(i).getName();
            mmKnowledgeLearnBean.getKnowledge_list().get(i).getId();
            // A knowledge item with an empty video URL is drawn as a text entry, and any other URL
            // as a video entry. Methods are always drawn as text entries.
            if (mmKnowledgeLearnBean.getKnowledge_list().get(i).getVideo_url().equals("")) {
                knowhtml += getListItem(title, false);
            } else {
                knowhtml += getListItem(title, true);
            }
        }
        for (int i = 0; i < mmKnowledgeLearnBean.getMethod_list().size(); i++) {
            String title = mmKnowledgeLearnBean.getMethod_list().get(i).getName();
            mmKnowledgeLearnBean.getMethod_list().get(i).getId();
            methodhtml += getListItem(title, false);
        }
        String html;
        // The method section is left out only when the method number is exactly the string "0". In
        // that case the method items built above are not used.
        if (mmKnowledgeLearnBean.getMethod_number().equals("0")) {
            html = "<div class='section bg knowledge-point'><dl><dt>本节知识<vs>（" + mmKnowledgeLearnBean.getKnowledge_number() + "个）</vs></dt>" +
                    knowhtml +
                    "</dl></div>";
        } else {
            html = "<div class='section bg knowledge-point'><dl><dt>本节知识<vs>（" + mmKnowledgeLearnBean.getKnowledge_number() + "个）</vs></dt>" +
                    knowhtml +
                    "</dl></div>" +
                    "<div class='section bg func'><dl><dt>本节方法<vs>（" + mmKnowledgeLearnBean.getMethod_number() + "个）</vs></dt>" +
                    methodhtml +
                    "</dl></div>";
        }
        return html;
    }

    /**
     * The two cases differ only in the var class, vodeo-var or txt-var, which the stylesheet uses
     * to tell video items from text items.
     */
    public static String getListItem(String title, boolean hasVideo) {
        String html;
        if (hasVideo) {
            html = "<dd><var class='vodeo-var'  id='  '>" + title + "</var><em></em></dd>";
        } else {
            html = "<dd><var class='txt-var'  id='  '>" + title + "</var><em></em></dd>";
        }
        return html;
    }

    public static String getKnowledgeLearnHtml(String question_title, String img_url,String num) {
        // The number is joined straight onto the title with no separator, so a caller wanting "1.
        // title" must pass "1. " as num.
        return "<div class='content'><ul><li><p>" +num+
                question_title + "</p></li></ul></div>";
    }


    /**
     * Builds a worked-example panel: the question above a .study list made of the key-points item,
     * one item per step and then the answer. The next-btn reveals the list items one by one.
     */
    public static String getBookLearnExampleHtml(MMKnowledgeMedBean mmKnowledgeMedBean) {
        String queshtml = getBookQuesHtml(mmKnowledgeMedBean.getExample_subject());
        // The step count inserted into the key-points sentence is the size of the step list. For
        // example, three steps gives "...解题步骤共有3步...".
        String pointhtml = getBookExamplePointHtml(mmKnowledgeMedBean.getName(), mmKnowledgeMedBean.getStep_list().size());
        StringBuffer stephtml = new StringBuffer();
        ArrayList<MMStepBean> mmStepBeans = mmKnowledgeMedBean.getStep_list();
        for (int i = 0; i < mmStepBeans.size(); i++) {
            MMStepBean mmStepBean = mmStepBeans.get(i);
            stephtml.append(getBookExampleStepsHtml(mmStepBean));
        }
        String answerhtm = getExampleAnswerHtml(mmKnowledgeMedBean.getExample_answer().getContent(), mmKnowledgeMedBean.getExample_answer().getImage().getUrl());
        return "<div class='example learn'>" + queshtml + "<ul class='study'>" + pointhtml + stephtml + answerhtm + "</ul><a href='javascript:;' class='next-btn'>下一步</a></div>";
    }

    public static String getBookQuesHtml(MMContent question) {
        return "<dl class='question'><dt>" + question.getContent() + getImageHtml(question.getImage().getUrl()) +
                "</dt></dl>";
    }

    public static String getBookExamplePointHtml(String pointStr, int num) {
        String pointStart = "你好，本试题考察了\"";
        String pointEnd = "\"，解题步骤共有" + num + "步，现在开始吧！";
        // This item has display:block set inline, so it is visible before any click while the
        // later steps wait for next-btn.
        return "<li style='display:block;'><h4 class='pad2em'>解题要点</h4><div><p>" +
                pointStart +
                pointStr +
                pointEnd +
                "</p></div></li>";
    }

    public static String getBookExampleStepsHtml(MMStepBean mmStepBean) {
        return "<li><h4><var>" + mmStepBean.getNumber_cn() + "</var><em class=\"point-top\"></em></h4><div class='idea'><div class='solve approach'><var>解题思路</var><p>" +
                mmStepBean.getContent().getContent() + getImageHtml(mmStepBean.getContent().getImage().getUrl()) +
                "</p></div><div class='solve move'><var>解题步骤</var><p>" +
                mmStepBean.getExample_content().getContent() + getImageHtml(mmStepBean.getExample_content().getImage().getUrl()) +
                "</p></div></div></li>";
    }

    /**
     * Builds a method panel: the steps first, then the hint, summary and precautions sections,
     * each of these three only if it has content.
     */
    public static String getBookLearnHtml(MMKnowledgeMedBean mmKnowledgeMedBean) {
        ArrayList<MMStepBean> mmStepBeans = mmKnowledgeMedBean.getStep_list();
        StringBuffer stephtml = new StringBuffer();
        String direction = "";
        String induction = "";
        String notice = "";
        // The text and image URL are concatenated before the emptiness test, so the section
        // appears if either is non-empty. For example, empty text with URL "p.png" still emits it.
        // Each of the three sections follows this rule.
        if (!"".equals(mmKnowledgeMedBean.getPrecautions().getContent() + mmKnowledgeMedBean.getPrecautions().getImage().getUrl())) {
            notice = "<li class='color'><h4 class='pad2em'>注意事项</h4><p>" +
                    mmKnowledgeMedBean.getPrecautions().getContent() +
                    getImageHtml(mmKnowledgeMedBean.getPrecautions().getImage().getUrl()) +
                    "</p></li>";
        }
        if (!"".equals((mmKnowledgeMedBean.getDirection().getContent() + mmKnowledgeMedBean.getDirection().getImage().getUrl()))) {
            direction = "<li class='color'><h4 class='pad2em'>点拨</h4><p>" +
                    mmKnowledgeMedBean.getDirection().getContent() +
                    getImageHtml(mmKnowledgeMedBean.getDirection().getImage().getUrl())
                    + "</p></li>";
        }
        if (!"".equals(mmKnowledgeMedBean.getInduction().getContent() + mmKnowledgeMedBean.getInduction().getImage().getUrl())) {
            induction = "<li class='color'><h4 class='pad2em'>归纳</h4><p>" +
                    mmKnowledgeMedBean.getInduction().getContent() +
                    getImageHtml(mmKnowledgeMedBean.getInduction().getImage().getUrl())
                    + "</p></li>";
        }
        // Only the step at index 0 is rendered already visible; each later step stays hidden until
        // it is revealed.
        for (int i = 0; i < mmStepBeans.size(); i++) {
            MMStepBean mmStepBean = mmStepBeans.get(i);
            if (i == 0)
                stephtml.append(getBookMethodStepsHtml(mmStepBean, true));
            else
                stephtml.append(getBookMethodStepsHtml(mmStepBean, false));
        }
        // The precautions item is built first but placed last, after the hint and summary.
        return "<div class='method learn'><ul class='study'>" + stephtml + direction + induction + notice + "</ul><a href='javascript:;' class='next-btn'>下一步</a></div>";
    }

    /**
     * The first flag only sets display:block, so that step shows without a click. The heading
     * combines the Chinese step number with the step's refined summary.
     */
    public static String getBookMethodStepsHtml(MMStepBean mmStepBean, boolean first) {
        String html;
        if (first)
            html = "<li style='display:block'>";
        else
            html = "<li>";
        html += "<h4><var>" +
                mmStepBean.getNumber_cn() + "</var>" + mmStepBean.getRefining().getContent() +
                "</h4><p>" +
                mmStepBean.getContent().getContent() + getImageHtml(mmStepBean.getContent().getImage().getUrl()) +
                "</p></li>";
        return html;
    }

    /**
     * Builds a class table with one row per knowledge point. The mastered and not-mastered columns
     * show the sizes of the two student lists, not student names.
     */
    public static String getKnowAnalysisHtml(ArrayList<KnowAnalysis> knowAnalysises) {
        String content = "";
        for (int i = 0; i < knowAnalysises.size(); i++) {
            KnowAnalysis knowAnalysis = knowAnalysises.get(i);
            // The fourth cell holds only an empty var, which the stylesheet can use as a marker.
            // An empty input list gives a header with an empty body.
            content += " <tr>\n" +
                    "                    <td>" + knowAnalysis.getKnow_name() + "</td>\n" +
                    "                    <td>" + knowAnalysis.getMaster().size() + "</td>\n" +
                    "                    <td>" + knowAnalysis.getN_master().size() + "</td>\n" +
                    "                    <td><var></var></td>\n" +
                    "                </tr>";
        }
        String html = " <div class=\"student-state\">\n" +
                "        <table cellspacing=\"0\">\n" +
                "            <thead>\n" +
                "                <tr>\n" +
                "                    <td width=\"30%\">知识点</td>\n" +
                "                    <td width=\"25%\">已掌握学生</td>\n" +
                "                    <td width=\"25%\">未掌握学生</td>\n" +
                "                    <td></td>\n" +
                "                </tr>\n" +
                "            </thead>\n" +
                "            <tbody>" +
                content +
                " </tbody>\n" +
                "        </table>\n" +
                "    </div>";
        return html;
    }

    /**
     * Builds a per-student table with one row per knowledge point, showing whether that point is
     * mastered.
     */
    public static String getPersonKnowAnaly(List<StuAnalyKnow> stuAnalyKnows) {
        String head = "<div class=\"analysis-status\">\n" +
                "        <table cellspacing=\"0\">\n" +
                "            <thead>\n" +
                "                <tr>\n" +
                "                    <td>知识点名称</td>\n" +
                "                    <td width=\"35%\">是否掌握</td>\n" +
                "                </tr>\n" +
                "            </thead>\n" +
                "            <tbody>";
        String bottom = "</tbody>\n" +
                "        </table>\n" +
                "    </div>\n" +
                "</div>";
        String content = "";
        for (int i = 0; i < stuAnalyKnows.size(); i++) {
            StuAnalyKnow stuAnalyKnow = stuAnalyKnows.get(i);
            content += "<tr><td>" + stuAnalyKnow.getKnow_name() + "</td>";
            // Only the exact strings "true" and "false" add a status cell; the comparison is
            // case-sensitive. The coly or coln class picks the colour for each case.
            if (stuAnalyKnow.getMaster().equals("true")) {
                content += "  <td class=\"coly\">已掌握</td></tr>";
            } else if (stuAnalyKnow.getMaster().equals("false")) {
                content += "  <td class=\"coln\">未掌握</td></tr>";
            }
        }
        return head + content + bottom;
    }

}
