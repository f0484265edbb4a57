package uk.co.zaltavel.trafficjam;

public final class R {
    public static final class array {
        public static final int difficultyRest=0x7f050002;
        public static final int difficultySet0=0x7f050000;
        public static final int sets=0x7f050001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int fullgrid=0x7f020000;
        public static final int grid=0x7f020001;
        public static final int gridleft=0x7f020002;
        public static final int gridtop=0x7f020003;
        public static final int gridtopleft=0x7f020004;
        public static final int hcara=0x7f020005;
        public static final int hcarb=0x7f020006;
        public static final int hcarc=0x7f020007;
        public static final int hcard=0x7f020008;
        public static final int hcare=0x7f020009;
        public static final int hcarf=0x7f02000a;
        public static final int hcarg=0x7f02000b;
        public static final int hcarh=0x7f02000c;
        public static final int hcari=0x7f02000d;
        public static final int hcarj=0x7f02000e;
        public static final int hcark=0x7f02000f;
        public static final int hcaro=0x7f020010;
        public static final int hcarp=0x7f020011;
        public static final int hcarq=0x7f020012;
        public static final int hcarr=0x7f020013;
        public static final int hcarz=0x7f020014;
        public static final int icon=0x7f020015;
        public static final int minus=0x7f020016;
        public static final int plus=0x7f020017;
        public static final int redcar=0x7f020018;
        public static final int vcara=0x7f020019;
        public static final int vcarb=0x7f02001a;
        public static final int vcarc=0x7f02001b;
        public static final int vcard=0x7f02001c;
        public static final int vcare=0x7f02001d;
        public static final int vcarf=0x7f02001e;
        public static final int vcarg=0x7f02001f;
        public static final int vcarh=0x7f020020;
        public static final int vcari=0x7f020021;
        public static final int vcarj=0x7f020022;
        public static final int vcark=0x7f020023;
        public static final int vcaro=0x7f020024;
        public static final int vcarp=0x7f020025;
        public static final int vcarq=0x7f020026;
        public static final int vcarr=0x7f020027;
        public static final int vcarz=0x7f020028;
    }
    public static final class id {
        public static final int GameLayout=0x7f080000;
        public static final int LinearLayout03=0x7f08000a;
        public static final int Level=0x7f08000c;
        public static final int MenuLayout=0x7f080003;
        public static final int Minus=0x7f08000b;
        public static final int Play=0x7f08000e;
        public static final int Plus=0x7f08000d;
        public static final int Spinner01=0x7f080007;
        public static final int Spinner02=0x7f080005;
        public static final int Spinner03=0x7f080008;
        public static final int TextView01=0x7f080001;
        public static final int TextView02=0x7f080004;
        public static final int TextView03=0x7f080009;
        public static final int TextView04=0x7f080006;
        public static final int game=0x7f080002;
        public static final int restart=0x7f080010;
        public static final int select=0x7f08000f;
    }
    public static final class layout {
        public static final int traffic=0x7f030000;
    }
    public static final class menu {
        public static final int options=0x7f070000;
    }
    public static final class raw {
        public static final int set0=0x7f040000;
        public static final int set1=0x7f040001;
        public static final int set2=0x7f040002;
        public static final int set3=0x7f040003;
        public static final int set4=0x7f040004;
        public static final int set5=0x7f040005;
    }
    public static final class string {
        public static final int app_name=0x7f060005;
        public static final int difficulty=0x7f060004;
        public static final int level=0x7f060002;
        public static final int restart=0x7f060000;
        public static final int select=0x7f060001;
        public static final int set=0x7f060003;
        public static final int status=0x7f060006;
    }
}
