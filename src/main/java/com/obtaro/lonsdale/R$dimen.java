/*
 * Maps each dimension resource name to a fixed int identifier. Code refers to a size through a
 * Java constant and passes that int to the Android Resources lookups, such as getDimension or
 * getDimensionPixelSize, or to view and layout APIs that take a resource ID. The class has no
 * logic and no mutable state, and every member is a public static final int set from a literal, so
 * no call order or setup is needed before reading one. The 649 values form one unbroken run from
 * 2131230720 to 2131231368, and no value appears twice. The name is the only link between a call
 * site and the size it gets at run time.
 */
package com.obtaro.lonsdale;

/**
 * Declared final and top-level with the dollar sign as part of its own name, so Java source refers
 * to it literally as R$dimen. Each field is static and set from an int literal, which makes it a
 * compile-time constant. javac copies the number into every class that reads it, and those classes
 * keep the old number until they are recompiled after a value here changes. The same property lets
 * these names serve as case labels in a switch over a resource ID.
 */
public final class R$dimen {
    /**
     * The abc_ entries at the top are not numbered in listing order. This first one holds
     * 2131230733, while the entry just below it holds 2131230721. So, among values under
     * 2131230749, a field's place in the listing says nothing about its ID. Callers must go by the
     * name and never by position.
     */
    public static final int abc_action_bar_content_inset_material = 2131230733;
    /**
     * 2131230721 is one above the smallest value in the table. The smallest, 2131230720, belongs
     * to the alert-dialog entry further down.
     */
    public static final int abc_action_bar_default_height_material = 2131230721;
    public static final int abc_action_bar_default_padding_end_material = 2131230734;
    public static final int abc_action_bar_default_padding_start_material = 2131230735;
    /**
     * Starts the rising run. This entry holds 2131230749, and the next two names hold 2131230750
     * and 2131230751. From here to the end of the class, each entry at or above 2131230749 is
     * exactly one above the previous such entry, and the run skips only the names that hold a
     * lower value.
     */
    public static final int abc_action_bar_icon_vertical_padding_material = 2131230749;
    public static final int abc_action_bar_overflow_padding_end_material = 2131230750;
    public static final int abc_action_bar_overflow_padding_start_material = 2131230751;
    public static final int abc_action_bar_progress_bar_size = 2131230722;
    public static final int abc_action_bar_stacked_max_height = 2131230752;
    public static final int abc_action_bar_stacked_tab_max_width = 2131230753;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131230754;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131230755;
    public static final int abc_action_button_min_height_material = 2131230756;
    public static final int abc_action_button_min_width_material = 2131230757;
    public static final int abc_action_button_min_width_overflow_material = 2131230758;
    /**
     * Holds 2131230720, the lowest ID in the table. Adding an offset to an ID does not reach the
     * entry listed next, because value neighbours are not name neighbours here. For example,
     * 2131230721 sits on an action-bar entry several lines above this one.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131230720;
    public static final int abc_button_inset_horizontal_material = 2131230759;
    public static final int abc_button_inset_vertical_material = 2131230760;
    public static final int abc_button_padding_horizontal_material = 2131230761;
    public static final int abc_button_padding_vertical_material = 2131230762;
    /**
     * Field names are case-sensitive, so the mixed-case name must be written exactly as it stands
     * at every call site. A differently cased spelling does not compile.
     */
    public static final int abc_config_prefDialogWidth = 2131230725;
    public static final int abc_control_corner_material = 2131230763;
    public static final int abc_control_inset_material = 2131230764;
    public static final int abc_control_padding_material = 2131230765;
    /**
     * The four dialog fixed-size entries hold 2131230726 through 2131230729 in listing order. They
     * belong to the low group, so they sit outside the rising run, and the run picks up again at
     * 2131230766 below.
     */
    public static final int abc_dialog_fixed_height_major = 2131230726;
    public static final int abc_dialog_fixed_height_minor = 2131230727;
    public static final int abc_dialog_fixed_width_major = 2131230728;
    public static final int abc_dialog_fixed_width_minor = 2131230729;
    public static final int abc_dialog_list_padding_vertical_material = 2131230766;
    public static final int abc_dialog_min_width_major = 2131230730;
    public static final int abc_dialog_min_width_minor = 2131230731;
    public static final int abc_dialog_padding_material = 2131230767;
    public static final int abc_dialog_padding_top_material = 2131230768;
    /**
     * Like every field here, this holds only an ID. What kind of number the resource itself
     * stores, and therefore which Resources getter suits it, is not decided by this class.
     */
    public static final int abc_disabled_alpha_material_dark = 2131230769;
    public static final int abc_disabled_alpha_material_light = 2131230770;
    public static final int abc_dropdownitem_icon_width = 2131230771;
    public static final int abc_dropdownitem_text_padding_left = 2131230772;
    public static final int abc_dropdownitem_text_padding_right = 2131230773;
    public static final int abc_edit_text_inset_bottom_material = 2131230774;
    public static final int abc_edit_text_inset_horizontal_material = 2131230775;
    public static final int abc_edit_text_inset_top_material = 2131230776;
    public static final int abc_floating_window_z = 2131230777;
    public static final int abc_list_item_padding_horizontal_material = 2131230778;
    public static final int abc_panel_menu_list_width = 2131230779;
    public static final int abc_search_view_preferred_width = 2131230780;
    /**
     * Breaks the rising run with 2131230732 from the low group. The run resumes on the next line
     * at 2131230781, one above the 2131230780 held by the search-view entry just above.
     */
    public static final int abc_search_view_text_min_width = 2131230732;
    public static final int abc_seekbar_track_background_height_material = 2131230781;
    public static final int abc_seekbar_track_progress_height_material = 2131230782;
    public static final int abc_select_dialog_padding_start_material = 2131230783;
    /**
     * Another low-group ID, 2131230743, placed among names whose values lie in the 2131230780s and
     * 2131230790s.
     */
    public static final int abc_switch_padding = 2131230743;
    public static final int abc_text_size_body_1_material = 2131230784;
    public static final int abc_text_size_body_2_material = 2131230785;
    public static final int abc_text_size_button_material = 2131230786;
    public static final int abc_text_size_caption_material = 2131230787;
    public static final int abc_text_size_display_1_material = 2131230788;
    public static final int abc_text_size_display_2_material = 2131230789;
    public static final int abc_text_size_display_3_material = 2131230790;
    public static final int abc_text_size_display_4_material = 2131230791;
    public static final int abc_text_size_headline_material = 2131230792;
    public static final int abc_text_size_large_material = 2131230793;
    public static final int abc_text_size_medium_material = 2131230794;
    public static final int abc_text_size_menu_material = 2131230795;
    public static final int abc_text_size_small_material = 2131230796;
    public static final int abc_text_size_subhead_material = 2131230797;
    /**
     * The toolbar subtitle and title text sizes hold 2131230723 and 2131230724 from the low group.
     * The title entry between them keeps the run going at 2131230798.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 2131230723;
    public static final int abc_text_size_title_material = 2131230798;
    public static final int abc_text_size_title_material_toolbar = 2131230724;
    /**
     * The two activity margins hold 2131230745 and 2131230746, which are low-group values. The
     * app_nav entries after them mix run values (2131230799, 2131230800 onward) with 2131230747
     * and 2131230748.
     */
    public static final int activity_horizontal_margin = 2131230745;
    public static final int activity_vertical_margin = 2131230746;
    /**
     * Continues the run at 2131230799, one above the 2131230798 on the last run entry before the
     * low-group lines in between.
     */
    public static final int app_nav_bottom_height = 2131230799;
    public static final int app_nav_font_size = 2131230747;
    public static final int app_nav_icon_size = 2131230748;
    public static final int app_nav_top_font_size = 2131230800;
    public static final int app_nav_top_icon_size = 2131230801;
    public static final int app_nav_top_margin = 2131230802;
    public static final int award_head_icon_size = 2131230803;
    /**
     * The three cardview entries hold 2131230804 to 2131230806 in listing order. Within the run,
     * sorting these names alphabetically and sorting them by ID give the same sequence.
     */
    public static final int cardview_compat_inset_shadow = 2131230804;
    public static final int cardview_default_elevation = 2131230805;
    public static final int cardview_default_radius = 2131230806;
    public static final int content_padding = 2131230807;
    public static final int default_circle_indicator_radius = 2131230808;
    public static final int default_circle_indicator_stroke_width = 2131230809;
    /**
     * The design_ entries interleave both groups. Most extend the run from 2131230810, while the
     * navigation padding-top, snackbar and tab entries carry low values between 2131230736 and
     * 2131230744.
     */
    public static final int design_appbar_elevation = 2131230810;
    public static final int design_fab_border_width = 2131230811;
    public static final int design_fab_content_size = 2131230812;
    public static final int design_fab_elevation = 2131230813;
    public static final int design_fab_size_mini = 2131230814;
    public static final int design_fab_size_normal = 2131230815;
    public static final int design_fab_translation_z_pressed = 2131230816;
    public static final int design_navigation_elevation = 2131230817;
    public static final int design_navigation_icon_padding = 2131230818;
    public static final int design_navigation_icon_size = 2131230819;
    public static final int design_navigation_max_width = 2131230820;
    public static final int design_navigation_padding_bottom = 2131230821;
    /**
     * Holds 2131230744, a low-group value. The next entry returns to the run at 2131230822, one
     * above the 2131230821 on the padding-bottom entry above.
     */
    public static final int design_navigation_padding_top_default = 2131230744;
    public static final int design_navigation_separator_vertical_padding = 2131230822;
    /**
     * The snackbar entries split between groups. Corner radius, spacing, width limits and the
     * two-line vertical padding take 2131230736 to 2131230741, while elevation, the plain paddings
     * and text size take run values. Callers cannot infer one ID from another within this family.
     */
    public static final int design_snackbar_action_inline_max_width = 2131230736;
    public static final int design_snackbar_background_corner_radius = 2131230737;
    public static final int design_snackbar_elevation = 2131230823;
    public static final int design_snackbar_extra_spacing_horizontal = 2131230738;
    public static final int design_snackbar_max_width = 2131230739;
    public static final int design_snackbar_min_width = 2131230740;
    public static final int design_snackbar_padding_horizontal = 2131230824;
    public static final int design_snackbar_padding_vertical = 2131230825;
    public static final int design_snackbar_padding_vertical_2lines = 2131230741;
    public static final int design_snackbar_text_size = 2131230826;
    public static final int design_tab_max_width = 2131230827;
    /**
     * 2131230742 is the highest low-group value below 2131230743. The last low-group entries lie
     * earlier in the listing, so the names from 2131230720 to 2131230748 are spread across this
     * whole first section.
     */
    public static final int design_tab_scrollable_min_width = 2131230742;
    public static final int design_tab_text_size = 2131230828;
    public static final int design_tab_text_size_2line = 2131230829;
    /**
     * The name is used exactly as it stands. Code that spells it differently does not compile,
     * because only this spelling exists as a field.
     */
    public static final int detail_iamge_margin = 2131230830;
    public static final int disabled_alpha_material_dark = 2131230831;
    /**
     * Closes the first section at 2131230832. The 113 names above it use each value from
     * 2131230720 to 2131230832 exactly once, so this section has no gaps and no shared IDs.
     */
    public static final int disabled_alpha_material_light = 2131230832;
    /**
     * Opens the dp_ section: 504 entries holding the consecutive values 2131230833 through
     * 2131231336, rising one per line in listing order. The number in each name is only part of
     * the identifier. The field holds a resource ID, never a size, so dp_100 cannot be read as 100
     * of any unit without a Resources lookup.
     */
    public static final int dp_0_5 = 2131230833;
    public static final int dp_1 = 2131230834;
    /**
     * dp_10 holds 2131230835 and dp_100 holds 2131230836, because the listing orders names as
     * text, not by the number they contain. Every three-digit name starting with 10 comes before
     * dp_11. The ID therefore grows with listing position, not with the number in the name.
     */
    public static final int dp_10 = 2131230835;
    public static final int dp_100 = 2131230836;
    public static final int dp_101 = 2131230837;
    public static final int dp_102 = 2131230838;
    public static final int dp_103 = 2131230839;
    public static final int dp_104 = 2131230840;
    public static final int dp_105 = 2131230841;
    public static final int dp_106 = 2131230842;
    public static final int dp_107 = 2131230843;
    public static final int dp_108 = 2131230844;
    public static final int dp_109 = 2131230845;
    /**
     * dp_11 holds 2131230846, directly after dp_109 at 2131230845. Comparing IDs therefore does
     * not compare the sizes the names suggest: dp_11 has a larger ID than dp_109.
     */
    public static final int dp_11 = 2131230846;
    public static final int dp_110 = 2131230847;
    public static final int dp_111 = 2131230848;
    public static final int dp_112 = 2131230849;
    public static final int dp_113 = 2131230850;
    public static final int dp_114 = 2131230851;
    public static final int dp_115 = 2131230852;
    public static final int dp_116 = 2131230853;
    public static final int dp_117 = 2131230854;
    public static final int dp_118 = 2131230855;
    public static final int dp_119 = 2131230856;
    /**
     * dp_12 holds 2131230857, eleven above dp_11, because the ten names dp_110 through dp_119 sit
     * between them.
     */
    public static final int dp_12 = 2131230857;
    public static final int dp_120 = 2131230858;
    public static final int dp_121 = 2131230859;
    public static final int dp_122 = 2131230860;
    public static final int dp_123 = 2131230861;
    public static final int dp_124 = 2131230862;
    public static final int dp_125 = 2131230863;
    public static final int dp_126 = 2131230864;
    public static final int dp_127 = 2131230865;
    public static final int dp_128 = 2131230866;
    public static final int dp_129 = 2131230867;
    public static final int dp_13 = 2131230868;
    public static final int dp_130 = 2131230869;
    public static final int dp_131 = 2131230870;
    public static final int dp_132 = 2131230871;
    public static final int dp_133 = 2131230872;
    public static final int dp_134 = 2131230873;
    public static final int dp_135 = 2131230874;
    public static final int dp_136 = 2131230875;
    public static final int dp_137 = 2131230876;
    public static final int dp_138 = 2131230877;
    public static final int dp_139 = 2131230878;
    public static final int dp_14 = 2131230879;
    public static final int dp_140 = 2131230880;
    public static final int dp_141 = 2131230881;
    public static final int dp_142 = 2131230882;
    public static final int dp_143 = 2131230883;
    public static final int dp_144 = 2131230884;
    public static final int dp_145 = 2131230885;
    public static final int dp_146 = 2131230886;
    public static final int dp_147 = 2131230887;
    public static final int dp_148 = 2131230888;
    public static final int dp_149 = 2131230889;
    public static final int dp_15 = 2131230890;
    public static final int dp_150 = 2131230891;
    public static final int dp_151 = 2131230892;
    public static final int dp_152 = 2131230893;
    public static final int dp_153 = 2131230894;
    public static final int dp_154 = 2131230895;
    public static final int dp_155 = 2131230896;
    public static final int dp_156 = 2131230897;
    public static final int dp_157 = 2131230898;
    public static final int dp_158 = 2131230899;
    public static final int dp_159 = 2131230900;
    public static final int dp_16 = 2131230901;
    public static final int dp_160 = 2131230902;
    public static final int dp_161 = 2131230903;
    public static final int dp_162 = 2131230904;
    public static final int dp_163 = 2131230905;
    public static final int dp_164 = 2131230906;
    public static final int dp_165 = 2131230907;
    public static final int dp_166 = 2131230908;
    public static final int dp_167 = 2131230909;
    public static final int dp_168 = 2131230910;
    public static final int dp_169 = 2131230911;
    public static final int dp_17 = 2131230912;
    public static final int dp_170 = 2131230913;
    public static final int dp_171 = 2131230914;
    public static final int dp_172 = 2131230915;
    public static final int dp_173 = 2131230916;
    public static final int dp_174 = 2131230917;
    public static final int dp_175 = 2131230918;
    public static final int dp_176 = 2131230919;
    public static final int dp_177 = 2131230920;
    public static final int dp_178 = 2131230921;
    public static final int dp_179 = 2131230922;
    public static final int dp_18 = 2131230923;
    public static final int dp_180 = 2131230924;
    public static final int dp_181 = 2131230925;
    public static final int dp_182 = 2131230926;
    public static final int dp_183 = 2131230927;
    public static final int dp_184 = 2131230928;
    public static final int dp_185 = 2131230929;
    public static final int dp_186 = 2131230930;
    public static final int dp_187 = 2131230931;
    public static final int dp_188 = 2131230932;
    public static final int dp_189 = 2131230933;
    public static final int dp_19 = 2131230934;
    public static final int dp_190 = 2131230935;
    public static final int dp_191 = 2131230936;
    public static final int dp_192 = 2131230937;
    public static final int dp_193 = 2131230938;
    public static final int dp_194 = 2131230939;
    public static final int dp_195 = 2131230940;
    public static final int dp_196 = 2131230941;
    public static final int dp_197 = 2131230942;
    public static final int dp_198 = 2131230943;
    public static final int dp_199 = 2131230944;
    /**
     * dp_2 holds 2131230945 and follows dp_199. All names whose number begins with 1 come before
     * it, whatever their length.
     */
    public static final int dp_2 = 2131230945;
    public static final int dp_20 = 2131230946;
    public static final int dp_200 = 2131230947;
    public static final int dp_201 = 2131230948;
    public static final int dp_202 = 2131230949;
    public static final int dp_203 = 2131230950;
    public static final int dp_204 = 2131230951;
    public static final int dp_205 = 2131230952;
    public static final int dp_206 = 2131230953;
    public static final int dp_207 = 2131230954;
    public static final int dp_208 = 2131230955;
    public static final int dp_209 = 2131230956;
    public static final int dp_21 = 2131230957;
    public static final int dp_210 = 2131230958;
    public static final int dp_211 = 2131230959;
    public static final int dp_212 = 2131230960;
    public static final int dp_213 = 2131230961;
    public static final int dp_214 = 2131230962;
    public static final int dp_215 = 2131230963;
    public static final int dp_216 = 2131230964;
    public static final int dp_217 = 2131230965;
    public static final int dp_218 = 2131230966;
    public static final int dp_219 = 2131230967;
    public static final int dp_22 = 2131230968;
    public static final int dp_220 = 2131230969;
    public static final int dp_221 = 2131230970;
    public static final int dp_222 = 2131230971;
    public static final int dp_223 = 2131230972;
    public static final int dp_224 = 2131230973;
    public static final int dp_225 = 2131230974;
    public static final int dp_226 = 2131230975;
    public static final int dp_227 = 2131230976;
    public static final int dp_228 = 2131230977;
    public static final int dp_229 = 2131230978;
    public static final int dp_23 = 2131230979;
    public static final int dp_230 = 2131230980;
    public static final int dp_231 = 2131230981;
    public static final int dp_232 = 2131230982;
    public static final int dp_233 = 2131230983;
    public static final int dp_234 = 2131230984;
    public static final int dp_235 = 2131230985;
    public static final int dp_236 = 2131230986;
    public static final int dp_237 = 2131230987;
    public static final int dp_238 = 2131230988;
    public static final int dp_239 = 2131230989;
    public static final int dp_24 = 2131230990;
    public static final int dp_240 = 2131230991;
    public static final int dp_241 = 2131230992;
    public static final int dp_242 = 2131230993;
    public static final int dp_243 = 2131230994;
    public static final int dp_244 = 2131230995;
    public static final int dp_245 = 2131230996;
    public static final int dp_246 = 2131230997;
    public static final int dp_247 = 2131230998;
    public static final int dp_248 = 2131230999;
    public static final int dp_249 = 2131231000;
    public static final int dp_25 = 2131231001;
    public static final int dp_250 = 2131231002;
    public static final int dp_251 = 2131231003;
    public static final int dp_252 = 2131231004;
    public static final int dp_253 = 2131231005;
    /**
     * dp_253_6 is the only name in the 200s with a second underscore part. It takes 2131231006
     * between dp_253 at 2131231005 and dp_254 at 2131231007, so every ID after it is one higher
     * than its position among the plain dp_N names alone would give.
     */
    public static final int dp_253_6 = 2131231006;
    public static final int dp_254 = 2131231007;
    public static final int dp_255 = 2131231008;
    public static final int dp_256 = 2131231009;
    public static final int dp_257 = 2131231010;
    public static final int dp_258 = 2131231011;
    public static final int dp_259 = 2131231012;
    public static final int dp_26 = 2131231013;
    public static final int dp_260 = 2131231014;
    public static final int dp_261 = 2131231015;
    public static final int dp_262 = 2131231016;
    public static final int dp_263 = 2131231017;
    public static final int dp_264 = 2131231018;
    public static final int dp_265 = 2131231019;
    public static final int dp_266 = 2131231020;
    public static final int dp_267 = 2131231021;
    public static final int dp_268 = 2131231022;
    public static final int dp_269 = 2131231023;
    public static final int dp_27 = 2131231024;
    public static final int dp_270 = 2131231025;
    public static final int dp_271 = 2131231026;
    public static final int dp_272 = 2131231027;
    public static final int dp_273 = 2131231028;
    public static final int dp_274 = 2131231029;
    public static final int dp_275 = 2131231030;
    public static final int dp_276 = 2131231031;
    public static final int dp_277 = 2131231032;
    public static final int dp_278 = 2131231033;
    public static final int dp_279 = 2131231034;
    public static final int dp_28 = 2131231035;
    public static final int dp_280 = 2131231036;
    public static final int dp_281 = 2131231037;
    public static final int dp_282 = 2131231038;
    public static final int dp_283 = 2131231039;
    public static final int dp_284 = 2131231040;
    public static final int dp_285 = 2131231041;
    public static final int dp_286 = 2131231042;
    public static final int dp_287 = 2131231043;
    public static final int dp_288 = 2131231044;
    public static final int dp_289 = 2131231045;
    public static final int dp_29 = 2131231046;
    public static final int dp_290 = 2131231047;
    public static final int dp_291 = 2131231048;
    public static final int dp_292 = 2131231049;
    public static final int dp_293 = 2131231050;
    public static final int dp_294 = 2131231051;
    public static final int dp_295 = 2131231052;
    public static final int dp_296 = 2131231053;
    public static final int dp_297 = 2131231054;
    public static final int dp_298 = 2131231055;
    public static final int dp_299 = 2131231056;
    public static final int dp_3 = 2131231057;
    /**
     * dp_3_5 holds 2131231058, between dp_3 at 2131231057 and dp_30 at 2131231059. As with
     * dp_253_6, the underscore part stays inside the name and is never a separate field or value.
     */
    public static final int dp_3_5 = 2131231058;
    public static final int dp_30 = 2131231059;
    public static final int dp_300 = 2131231060;
    public static final int dp_301 = 2131231061;
    public static final int dp_302 = 2131231062;
    public static final int dp_303 = 2131231063;
    public static final int dp_304 = 2131231064;
    public static final int dp_305 = 2131231065;
    public static final int dp_306 = 2131231066;
    public static final int dp_307 = 2131231067;
    public static final int dp_308 = 2131231068;
    public static final int dp_309 = 2131231069;
    public static final int dp_31 = 2131231070;
    public static final int dp_310 = 2131231071;
    public static final int dp_311 = 2131231072;
    public static final int dp_312 = 2131231073;
    public static final int dp_313 = 2131231074;
    public static final int dp_314 = 2131231075;
    public static final int dp_315 = 2131231076;
    public static final int dp_316 = 2131231077;
    public static final int dp_317 = 2131231078;
    public static final int dp_318 = 2131231079;
    public static final int dp_319 = 2131231080;
    public static final int dp_32 = 2131231081;
    public static final int dp_320 = 2131231082;
    public static final int dp_321 = 2131231083;
    public static final int dp_322 = 2131231084;
    public static final int dp_323 = 2131231085;
    public static final int dp_324 = 2131231086;
    public static final int dp_325 = 2131231087;
    public static final int dp_326 = 2131231088;
    public static final int dp_327 = 2131231089;
    public static final int dp_328 = 2131231090;
    public static final int dp_329 = 2131231091;
    public static final int dp_33 = 2131231092;
    public static final int dp_330 = 2131231093;
    public static final int dp_331 = 2131231094;
    public static final int dp_332 = 2131231095;
    public static final int dp_333 = 2131231096;
    public static final int dp_334 = 2131231097;
    public static final int dp_335 = 2131231098;
    public static final int dp_336 = 2131231099;
    public static final int dp_337 = 2131231100;
    public static final int dp_338 = 2131231101;
    public static final int dp_339 = 2131231102;
    public static final int dp_34 = 2131231103;
    public static final int dp_340 = 2131231104;
    public static final int dp_341 = 2131231105;
    public static final int dp_342 = 2131231106;
    public static final int dp_343 = 2131231107;
    public static final int dp_344 = 2131231108;
    public static final int dp_345 = 2131231109;
    public static final int dp_346 = 2131231110;
    public static final int dp_347 = 2131231111;
    public static final int dp_348 = 2131231112;
    public static final int dp_349 = 2131231113;
    public static final int dp_35 = 2131231114;
    public static final int dp_350 = 2131231115;
    public static final int dp_351 = 2131231116;
    public static final int dp_352 = 2131231117;
    public static final int dp_353 = 2131231118;
    public static final int dp_354 = 2131231119;
    public static final int dp_355 = 2131231120;
    public static final int dp_356 = 2131231121;
    public static final int dp_357 = 2131231122;
    public static final int dp_358 = 2131231123;
    public static final int dp_359 = 2131231124;
    public static final int dp_36 = 2131231125;
    public static final int dp_360 = 2131231126;
    public static final int dp_361 = 2131231127;
    public static final int dp_362 = 2131231128;
    public static final int dp_363 = 2131231129;
    public static final int dp_364 = 2131231130;
    public static final int dp_365 = 2131231131;
    public static final int dp_366 = 2131231132;
    public static final int dp_367 = 2131231133;
    public static final int dp_368 = 2131231134;
    public static final int dp_369 = 2131231135;
    public static final int dp_37 = 2131231136;
    public static final int dp_370 = 2131231137;
    public static final int dp_371 = 2131231138;
    public static final int dp_372 = 2131231139;
    public static final int dp_373 = 2131231140;
    public static final int dp_374 = 2131231141;
    public static final int dp_375 = 2131231142;
    public static final int dp_376 = 2131231143;
    public static final int dp_377 = 2131231144;
    public static final int dp_378 = 2131231145;
    public static final int dp_379 = 2131231146;
    public static final int dp_38 = 2131231147;
    public static final int dp_380 = 2131231148;
    public static final int dp_381 = 2131231149;
    public static final int dp_382 = 2131231150;
    public static final int dp_383 = 2131231151;
    public static final int dp_384 = 2131231152;
    public static final int dp_385 = 2131231153;
    public static final int dp_386 = 2131231154;
    public static final int dp_387 = 2131231155;
    public static final int dp_388 = 2131231156;
    public static final int dp_389 = 2131231157;
    public static final int dp_39 = 2131231158;
    public static final int dp_390 = 2131231159;
    public static final int dp_391 = 2131231160;
    public static final int dp_392 = 2131231161;
    public static final int dp_393 = 2131231162;
    public static final int dp_394 = 2131231163;
    public static final int dp_395 = 2131231164;
    public static final int dp_396 = 2131231165;
    public static final int dp_397 = 2131231166;
    public static final int dp_398 = 2131231167;
    public static final int dp_399 = 2131231168;
    /**
     * dp_4 holds 2131231169, directly after dp_399. This is the same text-order jump seen at dp_2
     * and dp_3.
     */
    public static final int dp_4 = 2131231169;
    public static final int dp_40 = 2131231170;
    public static final int dp_400 = 2131231171;
    public static final int dp_401 = 2131231172;
    public static final int dp_402 = 2131231173;
    public static final int dp_403 = 2131231174;
    public static final int dp_404 = 2131231175;
    public static final int dp_405 = 2131231176;
    public static final int dp_406 = 2131231177;
    public static final int dp_407 = 2131231178;
    public static final int dp_408 = 2131231179;
    public static final int dp_409 = 2131231180;
    public static final int dp_41 = 2131231181;
    public static final int dp_410 = 2131231182;
    public static final int dp_411 = 2131231183;
    public static final int dp_412 = 2131231184;
    public static final int dp_413 = 2131231185;
    public static final int dp_414 = 2131231186;
    public static final int dp_415 = 2131231187;
    public static final int dp_416 = 2131231188;
    public static final int dp_417 = 2131231189;
    public static final int dp_418 = 2131231190;
    public static final int dp_419 = 2131231191;
    public static final int dp_42 = 2131231192;
    public static final int dp_420 = 2131231193;
    public static final int dp_421 = 2131231194;
    public static final int dp_422 = 2131231195;
    public static final int dp_423 = 2131231196;
    public static final int dp_424 = 2131231197;
    public static final int dp_425 = 2131231198;
    public static final int dp_426 = 2131231199;
    public static final int dp_427 = 2131231200;
    public static final int dp_428 = 2131231201;
    public static final int dp_429 = 2131231202;
    public static final int dp_43 = 2131231203;
    public static final int dp_430 = 2131231204;
    public static final int dp_431 = 2131231205;
    public static final int dp_432 = 2131231206;
    public static final int dp_433 = 2131231207;
    public static final int dp_434 = 2131231208;
    public static final int dp_435 = 2131231209;
    public static final int dp_436 = 2131231210;
    public static final int dp_437 = 2131231211;
    public static final int dp_438 = 2131231212;
    public static final int dp_439 = 2131231213;
    public static final int dp_44 = 2131231214;
    public static final int dp_440 = 2131231215;
    public static final int dp_441 = 2131231216;
    public static final int dp_442 = 2131231217;
    public static final int dp_443 = 2131231218;
    public static final int dp_444 = 2131231219;
    public static final int dp_445 = 2131231220;
    public static final int dp_446 = 2131231221;
    public static final int dp_447 = 2131231222;
    public static final int dp_448 = 2131231223;
    public static final int dp_449 = 2131231224;
    public static final int dp_45 = 2131231225;
    public static final int dp_450 = 2131231226;
    public static final int dp_451 = 2131231227;
    public static final int dp_452 = 2131231228;
    public static final int dp_453 = 2131231229;
    public static final int dp_454 = 2131231230;
    public static final int dp_455 = 2131231231;
    public static final int dp_456 = 2131231232;
    public static final int dp_457 = 2131231233;
    public static final int dp_458 = 2131231234;
    public static final int dp_459 = 2131231235;
    public static final int dp_46 = 2131231236;
    public static final int dp_460 = 2131231237;
    public static final int dp_461 = 2131231238;
    public static final int dp_462 = 2131231239;
    public static final int dp_463 = 2131231240;
    public static final int dp_464 = 2131231241;
    public static final int dp_465 = 2131231242;
    public static final int dp_466 = 2131231243;
    public static final int dp_467 = 2131231244;
    public static final int dp_468 = 2131231245;
    public static final int dp_469 = 2131231246;
    public static final int dp_47 = 2131231247;
    public static final int dp_470 = 2131231248;
    public static final int dp_471 = 2131231249;
    public static final int dp_472 = 2131231250;
    public static final int dp_473 = 2131231251;
    public static final int dp_474 = 2131231252;
    public static final int dp_475 = 2131231253;
    public static final int dp_476 = 2131231254;
    public static final int dp_477 = 2131231255;
    public static final int dp_478 = 2131231256;
    public static final int dp_479 = 2131231257;
    public static final int dp_48 = 2131231258;
    public static final int dp_480 = 2131231259;
    public static final int dp_481 = 2131231260;
    public static final int dp_482 = 2131231261;
    public static final int dp_483 = 2131231262;
    public static final int dp_484 = 2131231263;
    public static final int dp_485 = 2131231264;
    public static final int dp_486 = 2131231265;
    public static final int dp_487 = 2131231266;
    public static final int dp_488 = 2131231267;
    public static final int dp_489 = 2131231268;
    public static final int dp_49 = 2131231269;
    public static final int dp_490 = 2131231270;
    public static final int dp_491 = 2131231271;
    public static final int dp_492 = 2131231272;
    public static final int dp_493 = 2131231273;
    public static final int dp_494 = 2131231274;
    public static final int dp_495 = 2131231275;
    public static final int dp_496 = 2131231276;
    public static final int dp_497 = 2131231277;
    public static final int dp_498 = 2131231278;
    public static final int dp_499 = 2131231279;
    /**
     * dp_5, dp_50 and dp_500 hold 2131231280, 2131231281 and 2131231282. dp_51 follows at
     * 2131231283 because no names from dp_501 to dp_549 exist. A call site that wants one of those
     * missing sizes fails to compile instead of falling back to a nearby entry.
     */
    public static final int dp_5 = 2131231280;
    public static final int dp_50 = 2131231281;
    public static final int dp_500 = 2131231282;
    public static final int dp_51 = 2131231283;
    public static final int dp_52 = 2131231284;
    public static final int dp_53 = 2131231285;
    public static final int dp_54 = 2131231286;
    public static final int dp_55 = 2131231287;
    /**
     * dp_550 is the only name above dp_500. It sits between dp_55 and dp_56 and holds 2131231288.
     */
    public static final int dp_550 = 2131231288;
    public static final int dp_56 = 2131231289;
    public static final int dp_57 = 2131231290;
    public static final int dp_58 = 2131231291;
    public static final int dp_59 = 2131231292;
    /**
     * From dp_6 onward, only the single-digit name and its two-digit names remain for each leading
     * digit, so each block is eleven entries long. For example, dp_6 through dp_69 span 2131231293
     * to 2131231303.
     */
    public static final int dp_6 = 2131231293;
    public static final int dp_60 = 2131231294;
    public static final int dp_61 = 2131231295;
    public static final int dp_62 = 2131231296;
    public static final int dp_63 = 2131231297;
    public static final int dp_64 = 2131231298;
    public static final int dp_65 = 2131231299;
    public static final int dp_66 = 2131231300;
    public static final int dp_67 = 2131231301;
    public static final int dp_68 = 2131231302;
    public static final int dp_69 = 2131231303;
    public static final int dp_7 = 2131231304;
    public static final int dp_70 = 2131231305;
    public static final int dp_71 = 2131231306;
    public static final int dp_72 = 2131231307;
    public static final int dp_73 = 2131231308;
    public static final int dp_74 = 2131231309;
    public static final int dp_75 = 2131231310;
    public static final int dp_76 = 2131231311;
    public static final int dp_77 = 2131231312;
    public static final int dp_78 = 2131231313;
    public static final int dp_79 = 2131231314;
    public static final int dp_8 = 2131231315;
    public static final int dp_80 = 2131231316;
    public static final int dp_81 = 2131231317;
    public static final int dp_82 = 2131231318;
    public static final int dp_83 = 2131231319;
    public static final int dp_84 = 2131231320;
    public static final int dp_85 = 2131231321;
    public static final int dp_86 = 2131231322;
    public static final int dp_87 = 2131231323;
    public static final int dp_88 = 2131231324;
    public static final int dp_89 = 2131231325;
    /**
     * dp_9 holds 2131231326. dp_90 through dp_99 follow it, ending the section.
     */
    public static final int dp_9 = 2131231326;
    public static final int dp_90 = 2131231327;
    public static final int dp_91 = 2131231328;
    public static final int dp_92 = 2131231329;
    public static final int dp_93 = 2131231330;
    public static final int dp_94 = 2131231331;
    public static final int dp_95 = 2131231332;
    public static final int dp_96 = 2131231333;
    public static final int dp_97 = 2131231334;
    public static final int dp_98 = 2131231335;
    /**
     * Closes the dp_ section at 2131231336. 2131231336 minus 2131230833 plus one gives the 504
     * entries, with no value skipped or repeated.
     */
    public static final int dp_99 = 2131231336;
    /**
     * Opens the last section: 32 entries holding 2131231337 through 2131231368, one per line in
     * listing order. This continues directly from the dp_ section without a gap.
     */
    public static final int gridview_item_padding = 2131231337;
    public static final int gridview_item_size = 2131231338;
    /**
     * The hero avatar border and size hold 2131231339 and 2131231340. They are two separate
     * resources: the class links the names to nothing beyond their IDs.
     */
    public static final int hero_avatar_border = 2131231339;
    public static final int hero_avatar_size = 2131231340;
    public static final int highlight_alpha_material_colored = 2131231341;
    public static final int highlight_alpha_material_dark = 2131231342;
    public static final int highlight_alpha_material_light = 2131231343;
    public static final int indicator_margin = 2131231344;
    public static final int indicator_size = 2131231345;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131231346;
    /**
     * The load_more_ and refresh_ families carry suffixes such as google, classic, twitter, jd and
     * yalantis. Each is an ordinary separate field with its own consecutive ID. Nothing here
     * groups them or selects one by suffix, so any choice among them has to happen in the calling
     * code.
     */
    public static final int load_more_drawable_size_google = 2131231347;
    public static final int load_more_final_offset_google = 2131231348;
    public static final int load_more_footer_height_classic = 2131231349;
    public static final int load_more_footer_height_google = 2131231350;
    public static final int load_more_footer_height_twitter = 2131231351;
    public static final int load_more_trigger_offset_google = 2131231352;
    public static final int notification_large_icon_height = 2131231353;
    public static final int notification_large_icon_width = 2131231354;
    public static final int notification_subtext_size = 2131231355;
    /**
     * The refresh_ entries hold 2131231356 to 2131231362 in listing order. The suffix does not
     * change the ID scheme: refresh_header_height_google and refresh_header_height_jd differ by
     * one only because they are adjacent in the listing.
     */
    public static final int refresh_drawable_size_google = 2131231356;
    public static final int refresh_final_offset_google = 2131231357;
    public static final int refresh_header_height_google = 2131231358;
    public static final int refresh_header_height_jd = 2131231359;
    public static final int refresh_header_height_twitter = 2131231360;
    public static final int refresh_header_height_yalantis = 2131231361;
    public static final int refresh_trigger_offset_google = 2131231362;
    /**
     * The smart_item top-bar entries hold 2131231363 and 2131231364. Like every entry in this
     * section, they sort after the dp_ names and so come after 2131231336.
     */
    public static final int smart_item_top_bar_head_icon_size = 2131231363;
    public static final int smart_item_top_bar_size = 2131231364;
    public static final int tab_height = 2131231365;
    public static final int toolbar_elevation = 2131231366;
    public static final int top_bar_margin_over = 2131231367;
    /**
     * Holds 2131231368, the highest value in the table. A lookup with this ID returns whatever
     * dimension the app's packaged resource table stores under it. If no such resource exists
     * there, the Resources getters throw Resources.NotFoundException and do not return a default.
     */
    public static final int viewpager_height = 2131231368;
}
