package cz.telvolin.icar;

public final class R {
    public static final class array {
        public static final int carsupport=0x7f060000;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int ic_brightness=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int ic_launcher_2=0x7f020002;
        public static final int ic_navi=0x7f020003;
        public static final int ic_predni=0x7f020004;
        public static final int ic_zadni=0x7f020005;
        public static final int rounded_btn=0x7f020006;
        public static final int rounded_btn2=0x7f020007;
    }
    public static final class id {
        public static final int BrightnessLayout=0x7f090000;
        public static final int MyHomeLayout=0x7f09000a;
        public static final int RadioLayout=0x7f09001b;
        public static final int ScrollView1=0x7f09002b;
        public static final int SettingsLayout=0x7f09002c;
        public static final int WifiButtonLayout=0x7f090074;
        public static final int WifiLayout=0x7f090073;
        public static final int action_about=0x7f090079;
        public static final int action_bluetooth=0x7f090077;
        public static final int action_helpme=0x7f090078;
        public static final int action_settings=0x7f090075;
        public static final int action_voice=0x7f090076;
        public static final int btn10=0x7f090005;
        public static final int btn25=0x7f090006;
        public static final int btn5=0x7f090001;
        public static final int btn50=0x7f090007;
        public static final int btn75=0x7f090008;
        public static final int btn90=0x7f090009;
        public static final int btnAM=0x7f09001e;
        public static final int btnAuto=0x7f090003;
        public static final int btnDR=0x7f090020;
        public static final int btnExit=0x7f090010;
        public static final int btnFM=0x7f09001f;
        public static final int btnInfo=0x7f090011;
        public static final int btnMax=0x7f090004;
        public static final int btnMin=0x7f090002;
        public static final int btnNavigace=0x7f090012;
        public static final int btnPredniKamera=0x7f090014;
        public static final int btnRadio1=0x7f090024;
        public static final int btnRadio2=0x7f090025;
        public static final int btnRadio3=0x7f090026;
        public static final int btnRadio4=0x7f090028;
        public static final int btnRadio5=0x7f090029;
        public static final int btnRadio6=0x7f09002a;
        public static final int btnRadioLeft=0x7f090021;
        public static final int btnRadioRight=0x7f090023;
        public static final int btnSpeak=0x7f09000f;
        public static final int btnVolumeDown=0x7f09001d;
        public static final int btnVolumeUp=0x7f09001c;
        public static final int btnZadniKamera=0x7f09000d;
        public static final int button1=0x7f090070;
        public static final int digitalClock1=0x7f090015;
        public static final int editColor=0x7f090050;
        public static final int editPlugInOption=0x7f090065;
        public static final int editSMTPpass=0x7f090062;
        public static final int editSMTPserver=0x7f09005c;
        public static final int editSMTPuser=0x7f09005f;
        public static final int editText4=0x7f090043;
        public static final int editText5=0x7f090046;
        public static final int editText7=0x7f09004a;
        public static final int editText8=0x7f090059;
        public static final int editTextActualLog=0x7f090056;
        public static final int editTextApl1=0x7f090037;
        public static final int editTextApl2=0x7f090039;
        public static final int editTextApl3=0x7f09003b;
        public static final int editTextApl4=0x7f09003e;
        public static final int editTextBT=0x7f09006b;
        public static final int editTextIQlink=0x7f090053;
        public static final int editTextMAC=0x7f09006e;
        public static final int editTextSize=0x7f090048;
        public static final int editTextStartApp=0x7f090034;
        public static final int editTextUpdate=0x7f090031;
        public static final int editTextVoice=0x7f090041;
        public static final int editTextWifi=0x7f090068;
        public static final int editTrans=0x7f09004d;
        public static final int scrollView1=0x7f090019;
        public static final int spinner=0x7f09002e;
        public static final int textColor=0x7f09004f;
        public static final int textHelp=0x7f090027;
        public static final int textIQLink=0x7f090052;
        public static final int textMHZ=0x7f090022;
        public static final int textPlugInOption=0x7f090064;
        public static final int textSMTPpass=0x7f090061;
        public static final int textSMTPserver=0x7f09005b;
        public static final int textSMTPuser=0x7f09005e;
        public static final int textTrans=0x7f09004c;
        public static final int textView1=0x7f09000c;
        public static final int textView11=0x7f090072;
        public static final int textView12=0x7f090071;
        public static final int textView13=0x7f090058;
        public static final int textView2=0x7f09000b;
        public static final int textView3=0x7f090036;
        public static final int textView4=0x7f090017;
        public static final int textView5=0x7f090013;
        public static final int textView6=0x7f090016;
        public static final int textView7=0x7f090018;
        public static final int textView8=0x7f09006f;
        public static final int textView9=0x7f090045;
        public static final int textViewActualLog=0x7f090055;
        public static final int textViewBT=0x7f09006a;
        public static final int textViewCarParams=0x7f09000e;
        public static final int textViewMAC=0x7f09006d;
        public static final int textViewParams=0x7f09002d;
        public static final int textViewStartApp=0x7f090033;
        public static final int textViewUpdate=0x7f090030;
        public static final int textViewVoice=0x7f090040;
        public static final int textViewWifi=0x7f090067;
        public static final int textViewWithScroll=0x7f09001a;
        public static final int textViewX=0x7f09003d;
        public static final int texthelp0=0x7f090035;
        public static final int texthelp1=0x7f09003a;
        public static final int texthelp10=0x7f09004b;
        public static final int texthelp12=0x7f09005a;
        public static final int texthelp13=0x7f090057;
        public static final int texthelp14=0x7f090032;
        public static final int texthelp16=0x7f090054;
        public static final int texthelp17=0x7f09005d;
        public static final int texthelp18=0x7f090060;
        public static final int texthelp19=0x7f090063;
        public static final int texthelp2=0x7f09003c;
        public static final int texthelp20=0x7f090066;
        public static final int texthelp4=0x7f09003f;
        public static final int texthelp5=0x7f090042;
        public static final int texthelp7=0x7f090044;
        public static final int texthelp8=0x7f090047;
        public static final int texthelp9=0x7f090049;
        public static final int texthelpA=0x7f090038;
        public static final int texthelpBT=0x7f090069;
        public static final int texthelpColor=0x7f090051;
        public static final int texthelpMAC=0x7f09006c;
        public static final int texthelpParmas=0x7f09002f;
        public static final int texthelpTrans=0x7f09004e;
    }
    public static final class layout {
        public static final int brightness_layout=0x7f030000;
        public static final int home_screen_layout=0x7f030001;
        public static final int news_layout=0x7f030002;
        public static final int radio_layout=0x7f030003;
        public static final int settings_layout=0x7f030004;
        public static final int wifi_layout=0x7f030005;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int action_about=0x7f050005;
        public static final int action_bluetooth=0x7f050003;
        public static final int action_helpme=0x7f050004;
        public static final int action_settings=0x7f050001;
        public static final int action_voice=0x7f050002;
        public static final int app_name=0x7f050000;
        public static final int mode=0x7f050006;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppBaseThemeSettings=0x7f070001;
        public static final int ButtonText=0x7f070003;
        public static final int MyActionBar=0x7f070004;
        public static final int MyActionBarTitleText=0x7f070005;
        public static final int PopupMenuStyle=0x7f070006;
        public static final int Spinner=0x7f070002;
    }
}
